package com.selrilia.angelschool.study.bean;

/**
 * 支付方式: id 为渠道(alipay / wx / upacp), imageRes 为图标资源
 */
public class Payment {
    private String id;
    private String name;
    private String content;
    private int imageRes;

    public Payment(String id, String name, String content, int imageRes) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.imageRes = imageRes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getImageRes() {
        return imageRes;
    }
}
