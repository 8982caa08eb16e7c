package com.selrilia.angelschool.angel.bean;

/**
 * 做题记录
 */
public class MakeExam {
    private String id;  // 试卷id
    private String title;  // 试卷名
    private String time;  // 显示为“N分”

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
