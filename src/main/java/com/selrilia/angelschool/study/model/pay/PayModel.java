/*
 * Forwards payment calls to PayTask: voucher lists (with or without an extra id), order creation
 * from the price details, and paying an order with an optional voucher. Each result comes back
 * through the given callback.
 */
package com.selrilia.angelschool.study.model.pay;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.study.net.PayTask;

import java.util.List;

public class PayModel {

    public void getCashcouponListWithSchoolId(int start, int limit, String flag, String id, HttpCallBack.CommonCallback<List<Voucher>> callBack) {
        PayTask.getCashcouponListWithId(start, limit, flag, id, callBack);
    }

    public void getCashcouponList(int start, int limit, String flag, HttpCallBack.CommonCallback<List<Voucher>> callBack) {
        PayTask.getCashcouponList(start, limit, flag, callBack);
    }

    /**
     * Passes the type, id, coupon amount, count and price unchanged; the server reply arrives as a
     * String.
     */
    public void getOrderInfo(int type, String id, double cashCoupon, int count, double price, HttpCallBack.CommonCallback<String> callBack) {
        PayTask.getOrderInfo(type, id, cashCoupon, count, price, callBack);
    }

    public void payment(String orderNo, double actualPrice, String voucherId, HttpCallBack.CommonCallback<Double> callBack) {
        PayTask.payment(orderNo, actualPrice, voucherId, callBack);
    }

}
