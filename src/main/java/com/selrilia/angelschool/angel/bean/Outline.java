package com.selrilia.angelschool.angel.bean;

/**
 * 错题考点
 */
public class Outline {
    private String id;  // 考点id
    private String name;  // 考点名
    private String count;  // 错题数

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
