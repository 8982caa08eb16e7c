package com.selrilia.angelschool.angel.bean;

import java.util.List;

/**
 * 我的学习卡：一页激活记录和记录总数
 */
public class ActiveObj {
    private List<Active> actives;  // 激活记录
    private int total_num;  // 记录总数

    public List<Active> getActives() {
        return actives;
    }

    public void setActives(List<Active> actives) {
        this.actives = actives;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
