package com.selrilia.angelschool.angel.bean;

/**
 * 资讯
 */
public class News {
    private int id;  // 资讯id
    private String title;  // 标题
    private String time;  // 时间
    private String content;  // 内容 html

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
