package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Rule;
import com.selrilia.angelschool.study.net.UserTask;

public class UserAccountModel {

    public void getExchangeList() {

    }

    /**
     * 获取积分规则
     * @param callBack
     */
    public void getIntegralRule(HttpCallBack.CommonCallback<Rule> callBack) {
        UserTask.getIntegralRule(callBack);
    }

    /**
     * 获取我的积分
     * @param commonCallback
     */
    public void getIntegralCount(HttpCallBack.CommonCallback<Integer> commonCallback) {
        UserTask.getIntegralCount(commonCallback);
    }

    /**
     * 使用积分兑换学币
     * @param exchange_id 兑换规则id
     * @param use_coin 使用到的学币数量
     * @param obtain_coin 获得的学币数量
     * @param use_integral 使用到的领养币数量
     * @param delegate
     */
    public void exchangeIntegral(int exchange_id, String use_coin, int obtain_coin, int use_integral, HttpCallBack.CommonCallback<Double> delegate) {
        UserTask.exchangeIntegral(exchange_id, use_coin, obtain_coin, use_integral, delegate);
    }
}
