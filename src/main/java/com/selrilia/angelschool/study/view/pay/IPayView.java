/*
 * Callbacks a pay screen receives: voucher lists, one available voucher, an order number or
 * message, and the payment outcome.
 */
package com.selrilia.angelschool.study.view.pay;

import com.selrilia.angelschool.study.bean.Voucher;

import java.util.List;

public interface IPayView {
    void onGetVouchers(List<Voucher> vouchers);
    void onGetAvailableVoucher(Voucher voucher);
    void onGetOrderInfo(String orderNo,String msg);
    void onGetPaymentResult(double money, String msg);
}
