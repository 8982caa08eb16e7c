/*
 * Callbacks a recharge screen receives: recharge options, balance, a recharge number and a charge
 * string.
 */
package com.selrilia.angelschool.study.view.pay;

import com.selrilia.angelschool.study.bean.Recharge;

import java.util.List;

public interface IRechargeView {
    void onGetRechargeList(List<Recharge> rechargeList);
    void onGetMoney(Double money);
    void onGetRechargeNo(String rechargeNo);
    void onGetCharge(String charge);
}
