package com.selrilia.angelschool.angel.bean;

/**
 * 学习卡可选科目
 */
public class Subject {
    private int id;  // 科目id
    private String name;  // 科目名

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
