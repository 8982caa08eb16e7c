package com.selrilia.angelschool.angel.bean;

/**
 * 通用返回：status、msg、data（由 HttpJsonHelper 按 setter 名填充）
 */
public class CommomJsonBean {
    private String status;
    private String msg;
    private String data;  // 已解密的 data
    private String pageSize;  // 总页数（列表接口）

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

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
