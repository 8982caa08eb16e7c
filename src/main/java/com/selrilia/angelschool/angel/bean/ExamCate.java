package com.selrilia.angelschool.angel.bean;

/**
 * 考试分类
 */
public class ExamCate {
    private String id;  // 考试分类id
    private String name;  // 考试分类名

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
