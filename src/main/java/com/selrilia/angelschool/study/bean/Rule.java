package com.selrilia.angelschool.study.bean;

/**
 * 积分兑换规则: integral_count 积分可兑换 other_count 学习币
 */
public class Rule {
    private String id;
    private int other_count;
    private int integral_count;

    public String getId() {
        return id;
    }

    public int getOther_count() {
        return other_count;
    }

    public int getIntegral_count() {
        return integral_count;
    }
}
