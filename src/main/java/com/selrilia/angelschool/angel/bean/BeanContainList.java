package com.selrilia.angelschool.angel.bean;

import java.util.List;

/**
 * 列表类返回：状态、消息、页数和解析出的对象列表
 */
public class BeanContainList {
    private String status;
    private String msg;
    private String pageSize;  // 总页数，没有时为空串
    private List<Object> beanList;  // data 解密后的列表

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

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<Object> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<Object> beanList) {
        this.beanList = beanList;
    }
}
