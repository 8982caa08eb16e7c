package com.selrilia.angelschool.study.bean;

/**
 * 积分兑换记录: 兑换到的学习币、说明和时间
 */
public class Exchange {
    private int coin;
    private String content;
    private String time;

    public int getCoin() {
        return coin;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
