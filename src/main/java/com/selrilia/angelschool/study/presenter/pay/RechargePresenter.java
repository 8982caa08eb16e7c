/*
 * Drives the recharge flow against RechargeModel: it lists the recharge packages, creates a
 * recharge order number, requests a charge for a channel, then queries the resulting money. Each
 * method sends one asynchronous request and passes the result to the IRechargeView. On error the
 * view gets null, or -1 for the money query. No ordering is enforced here; any later step needs
 * the order number and charge id returned by the earlier ones.
 */
package com.selrilia.angelschool.study.presenter.pay;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.model.pay.RechargeModel;
import com.selrilia.angelschool.study.view.pay.IRechargeView;

import java.util.List;

public class RechargePresenter {

    private IRechargeView mRechargeView;
    private RechargeModel mRechargeModel;

    public RechargePresenter(IRechargeView mRechargeView) {
        this.mRechargeView = mRechargeView;
        mRechargeModel = new RechargeModel();
    }

    /**
     * 查询充值套餐列表
     */
    public void getRechargeList(){
        mRechargeModel.getRechargeList(new HttpCallBack.CommonCallback<List<Recharge>>() {
            @Override
            public void onSuccessData(List<Recharge> entity) {
                // Passes the list on unchanged, so it may be null or empty; a request error also
                // gives the view null.
                mRechargeView.onGetRechargeList(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mRechargeView.onGetRechargeList(null);
                return false;
            }
        });
    }

    /**
     * Integer form of the order-number request. It reports to the same onGetRechargeNo as
     * getRechargeNo2, so the view cannot tell which one produced a result.
     */
    public void getRechargeNo(int realPrice, int price){
        mRechargeModel.getRechargeNo(realPrice, price, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String entity) {
                mRechargeView.onGetRechargeNo(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mRechargeView.onGetRechargeNo(null);
                return false;
            }
        });
    }

    /**
     * Same as getRechargeNo but with double prices, so fractional amounts are kept.
     */
    public void getRechargeNo2(double realPrice, double price){
        mRechargeModel.getRechargeNo2(realPrice, price, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String entity) {
                mRechargeView.onGetRechargeNo(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mRechargeView.onGetRechargeNo(null);
                return false;
            }
        });
    }

    public void getCharge(String orderNo, int ScRecharge_id, String channel){
        // Forwards the order number, package id and channel unchanged. The returned string, or
        // null on error, goes to onGetCharge.
        mRechargeModel.getCharge(orderNo, ScRecharge_id, channel, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String entity) {
                mRechargeView.onGetCharge(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mRechargeView.onGetCharge(null);
                return false;
            }
        });
    }

    public void getMoney(String chargeId, String orderNo){
        mRechargeModel.getMoney(chargeId, orderNo, new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double entity) {
                mRechargeView.onGetMoney(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // -1 marks a failed lookup, so the view receives a plain number in both cases.
                mRechargeView.onGetMoney(-1d);
                return false;
            }
        });
    }
}
