package com.selrilia.angelschool.study.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户的体力值: countGive 赠送的, countBuy 购买的(先扣赠送的)。
 * 接口结果按用户(user_id)保存在本地表 UserPhysical 中
 */
@Table(name = "UserPhysical")
public class UserPhysical {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "user_id")
    private String userId;
    @Column(name = "countGive")
    private int countGive;
    @Column(name = "countBuy")
    private int countBuy;

    public String getUserId() {
        return userId;
    }

    public int getCountGive() {
        return countGive;
    }

    public void setCountGive(int countGive) {
        this.countGive = countGive;
    }

    public int getCountBuy() {
        return countBuy;
    }

    public void setCountBuy(int countBuy) {
        this.countBuy = countBuy;
    }
}
