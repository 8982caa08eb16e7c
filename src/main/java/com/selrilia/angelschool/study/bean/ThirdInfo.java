package com.selrilia.angelschool.study.bean;

/**
 * 第三方平台返回的用户信息
 */
public class ThirdInfo {
    private String uid;
    private String avatar;
    private String token;
    private String nickName;

    public ThirdInfo(String uid, String avatar, String token, String nickName) {
        this.uid = uid;
        this.avatar = avatar;
        this.token = token;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
