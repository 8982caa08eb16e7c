/*
 * Connects the payment screens to the network layer. It looks up vouchers, builds an order for an
 * exam paper, course or recharge item, submits the payment and refreshes the stored physical data.
 * Each public method starts one asynchronous request through PayModel or PhysicalModel and passes
 * the outcome to the IPayView given at construction. A failed request reaches the view as null or
 * -1.0, except in refreshUserPhysical, which tells the view nothing. No state is shared between
 * calls except the view and the two models, so the methods can be called in any order.
 */
package com.selrilia.angelschool.study.presenter.pay;

import android.os.Parcelable;
import android.text.TextUtils;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.study.model.pay.PayModel;
import com.selrilia.angelschool.study.model.user.PhysicalModel;
import com.selrilia.angelschool.study.view.pay.IPayView;

import java.util.List;

public class PayPresenter {

    private IPayView mPayView;
    private PayModel mPayModel;
    private PhysicalModel mPhysicalModel;

    public PayPresenter(IPayView mPayView) {
        this.mPayView = mPayView;
        mPayModel = new PayModel();
        mPhysicalModel = new PhysicalModel();
    }

    /**
     * 查询第一张可用代金卷
     */
    public void getAvailableVoucher(){
        // Asks for page 1 with a page size of 1 and the "0" filter, the same filter the other
        // available-voucher queries use, so at most one voucher comes back.
        mPayModel.getCashcouponList(1, 1, "0", new HttpCallBack.CommonCallback<List<Voucher>>() {
            @Override
            public void onSuccessData(List<Voucher> entity) {
                // A null list, an empty list and a request error all give the view null. The view
                // therefore cannot tell "no voucher" apart from a failed lookup.
                if (entity != null && entity.size() > 0){
                    mPayView.onGetAvailableVoucher(entity.get(0));
                }else {
                    mPayView.onGetAvailableVoucher(null);
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mPayView.onGetAvailableVoucher(null);
                return false;
            }
        });
    }

    /**
     * 根据考试考试获取对应可用代金卷
     * @param schoolId
     */
    public void getAvailableVoucherWithSchoolId(String schoolId){
        // Same single-voucher lookup as getAvailableVoucher, with the query narrowed by schoolId.
        mPayModel.getCashcouponListWithSchoolId(1, 1, "0", schoolId, new HttpCallBack.CommonCallback<List<Voucher>>() {
            @Override
            public void onSuccessData(List<Voucher> entity) {
                if (entity != null && entity.size() > 0){
                    mPayView.onGetAvailableVoucher(entity.get(0));
                }else {
                    mPayView.onGetAvailableVoucher(null);
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mPayView.onGetAvailableVoucher(null);
                return false;
            }
        });
    }

    /**
     * 根据考试查询代金卷
     *  @param page
     * @param schoolId
     */
    public void getAvailableVoucherListWithSchoolId(int page, String schoolId){
        // The page size is fixed at 10. The list is passed on unchanged and may be null or empty;
        // on a request error the view gets null.
        mPayModel.getCashcouponListWithSchoolId(page, 10,"0", schoolId, new HttpCallBack.CommonCallback<List<Voucher>>() {
            @Override
            public void onSuccessData(List<Voucher> entity) {
                mPayView.onGetVouchers(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mPayView.onGetVouchers(null);
                return false;
            }
        });
    }

    /**
     * 查询可用代金卷列表
     * @param page
     */
    public void getAvailableVoucherList(int page){
        // Paged form of getAvailableVoucher, ten vouchers per page, using the same "0" filter.
        mPayModel.getCashcouponList(page, 10,"0", new HttpCallBack.CommonCallback<List<Voucher>>() {
            @Override
            public void onSuccessData(List<Voucher> entity) {
                mPayView.onGetVouchers(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mPayView.onGetVouchers(null);
                return false;
            }
        });
    }

    /**
     * 查询代金卷(全部)
     * @param page
     */
    public void getVoucherList(int page){
        // Passes an empty filter string instead of "0", unlike the available-voucher queries. The
        // result reaches the view through the same onGetVouchers callback.
        mPayModel.getCashcouponList(page, 10,"", new HttpCallBack.CommonCallback<List<Voucher>>() {
            @Override
            public void onSuccessData(List<Voucher> entity) {
                mPayView.onGetVouchers(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mPayView.onGetVouchers(null);
                return false;
            }
        });
    }

    // type: 1 = exam paper, 0 = course, 5 = recharge
    public void getOrderInfo(Parcelable parcelable, Voucher voucher, int type,int discount){
        // null and -1 act as "not set" markers. If type is not 1, 0 or 5, neither value is
        // assigned and the check below rejects the request.
        String goodCode = null;
        double goodPrice = -1;
        // Catches a ClassCastException when the parcelable does not match type. It also catches
        // the exception that Double.parseDouble throws for a null or non-numeric paper price.
        try {
            if (type == 1){
                ExamPaper temp = (ExamPaper) parcelable;
                goodCode = temp.getPaper_id();
                goodPrice = Double.parseDouble(temp.getPaper_price());
            }else if (type == 0){
                Course temp = (Course) parcelable;
                goodCode = temp.getId();
                goodPrice = temp.getPrice();
            }else if (type == 5){
                Recharge temp = (Recharge) parcelable;
                goodCode = temp.getId();
                goodPrice = temp.getPrice();
            }
        }catch (Exception e){
            mPayView.onGetOrderInfo(null, "业务类型异常");
            return;
        }

        // For example, type 3 leaves goodCode null and reports "未知类型". An empty id is rejected the
        // same way, and so is an item whose real price is exactly -1.
        if (TextUtils.isEmpty(goodCode) || goodPrice == -1){
            mPayView.onGetOrderInfo(null, "未知类型");
            return;
        }
        // Without a voucher the voucher amount sent is 0.
        double vouchP = 0d;
        if (voucher != null){
            vouchP = voucher.getAmount();
        }
        // Sends type, item code, voucher amount, discount and item price, and the model builds the
        // order from them. On success the returned string reaches the view with a null message. On
        // a request error both arguments are null, unlike the local checks above, which supply a
        // message.
        mPayModel.getOrderInfo(type, goodCode, vouchP, discount, goodPrice, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String entity) {
                mPayView.onGetOrderInfo(entity, null);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mPayView.onGetOrderInfo(null, null);
                return false;
            }
        });
    }

    /**
     * 发起支付请求，actualPrice小于0时按0提交
     * @param orderNo
     * @param actualPrice
     */
    public void payment(String orderNo, double actualPrice, String cashcouponId){
        // Clamps a negative amount to zero before sending, so -20.0 is submitted as 0.0.
        if (actualPrice < 0){
            actualPrice = 0;
        }
        mPayModel.payment(orderNo,actualPrice, cashcouponId, new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double entity) {
                mPayView.onGetPaymentResult(entity,"");
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // -1.0 is the failure marker, and the message is an empty string on both success
                // and failure.
                mPayView.onGetPaymentResult(-1.0,"");
                return false;
            }
        });
    }

    /**
     * 刷新体质数据
     */
    public void refreshUserPhysical(){
        // The fetched data is only saved locally. A failure is ignored, and the view is never told
        // either way.
        mPhysicalModel.getUserPhysical(new HttpCallBack.CommonCallback<UserPhysical>() {
            @Override
            public void onSuccessData(UserPhysical entity) {
                mPhysicalModel.saveOrUpdatePhysical(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }
}
