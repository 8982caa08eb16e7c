package com.selrilia.angelschool.study.bean;

/**
 * 学习币明细: 说明、变动金额和时间
 */
public class BalanceDetailInfo {
    private String content;
    private double money;
    private String time;

    public String getContent() {
        return content;
    }

    public double getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
