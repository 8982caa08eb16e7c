package com.selrilia.angelschool.study.bean;

/**
 * 体力值记录: 说明、变动的体力值和时间
 */
public class Physical {
    private String content;
    private int physical;
    private String time;

    public String getContent() {
        return content;
    }

    public int getPhysical() {
        return physical;
    }

    public String getTime() {
        return time;
    }
}
