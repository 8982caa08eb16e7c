package com.selrilia.angelschool.study.bean;

import com.selrilia.angelschool.angel.bean.User;

import java.io.Serializable;

/**
 * 第三方登录绑定接口的结果。flag: "login" 已登录(data 为用户), "mergeAccount" 需要合并账号,
 * "needmobile" 需要绑定手机号
 */
public class ThirdLoginBean implements Serializable {
    private String uid;
    private String _type;
    private String username;
    private String flag;
    private String avatar;
    private String entity_id;
    private String access_token;
    private User data;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
