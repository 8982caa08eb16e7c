package com.selrilia.angelschool.angel.bean;

/**
 * 基本信息：客服电话和QQ
 */
public class BaseInfo {
    private String mobile;  // 客服电话
    private String qq;  // 客服QQ

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }
}
