package com.selrilia.angelschool.angel.bean;

/**
 * 标签页标题（考试分类）
 */
public class TabTitle {
    private String id;  // 分类id
    private String name;  // 分类名

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
