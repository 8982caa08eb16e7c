package com.selrilia.angelschool.study.bean;

import org.json.JSONObject;

/**
 * 接口返回的通用信封: {"status":"success","msg":"...","data":"..."}。
 * data 多为加密后的字符串, 由调用方自行解密。
 */
public class Msg {
    private String status;
    private String msg;
    private String data;

    public Msg() {
    }

    public Msg(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * status 为 "success" 时表示请求成功
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

    /**
     * 直接判断返回的 json 对象的 status 是否为 "success"
     */
    public static boolean isSuccess(JSONObject jsonObject) {
        return jsonObject != null && "success".equals(jsonObject.optString("status"));
    }
}
