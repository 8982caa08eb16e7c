package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {
    private String id;  // 用户id
    private String name;  // 账号
    private String user_name;  // 真实姓名
    private String nick_name;  // 昵称
    private String mobile;  // 手机号
    private String email;  // 邮箱
    private String head_img;  // 头像地址
    private String access_token;  // 登录令牌
    private String has_classes;  // 是否已购课程 "1"/"0"
    private String money;  // 余额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getHas_classes() {
        return has_classes;
    }

    public void setHas_classes(String has_classes) {
        this.has_classes = has_classes;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
