/*
 * Forwards recharge calls to PayTask: the list of offers, creating a recharge order number,
 * fetching a charge for a payment channel and completing the recharge. Each result is delivered
 * through the callback.
 */
package com.selrilia.angelschool.study.model.pay;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.net.PayTask;

import java.util.List;

public class RechargeModel {

    public void getRechargeList(HttpCallBack.CommonCallback<List<Recharge>> callBack) {
        PayTask.getRechargeList(callBack);
    }

    public void getRechargeNo(int count, int give, HttpCallBack.CommonCallback<String> callBack) {
        PayTask.getRechargeNo(count, give, callBack);
    }

    /**
     * Same request as getRechargeNo but with amounts taken as doubles, sent through
     * PayTask.getRechargeNo2.
     */
    public void getRechargeNo2(double count, double give, HttpCallBack.CommonCallback<String> callBack) {
        PayTask.getRechargeNo2(count, give, callBack);
    }

    public void getCharge(String orderNo, int amount, String channel, HttpCallBack.CommonCallback<String> callBack) {
        PayTask.getCharge(orderNo, amount, channel, callBack);
    }

    public void getMoney(String orderId, String orderNo, HttpCallBack.CommonCallback<Double> callBack) {
        // Forwards to PayTask.recharge; the callback receives a Double.
        PayTask.recharge(orderId, orderNo, callBack);
    }

}
