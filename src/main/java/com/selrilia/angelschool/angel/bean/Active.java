package com.selrilia.angelschool.angel.bean;

/**
 * 学习卡激活记录（我的学习卡列表的一项）
 */
public class Active {
    private String title;  // 卡名称
    private String no;  // 卡号
    private String active_time;  // 激活时间
    private String password;  // 密码
    private String expire_time;  // 使用期限
    private boolean has_expire;  // 是否已过期

    public String getTitle() {
        return title;
    }

    public String getNo() {
        return no;
    }

    public String getActive_time() {
        return active_time;
    }

    public String getPassword() {
        return password;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public boolean isHas_expire() {
        return has_expire;
    }
}
