package com.selrilia.angelschool.study.bean;

/**
 * 激活卡记录: 卡号、名称和激活时间
 */
public class ActivationData {
    private String no;
    private String title;
    private String active_time;

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getActive_time() {
        return active_time;
    }
}
