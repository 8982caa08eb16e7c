/*
 * Checkout screen for a course or exam paper that arrives as a parcelable plus a type code.
 * getBundleExtras sets the item name and list price, and initView then asks PayPresenter for one
 * available voucher; its callback fills the voucher card and derives mActualPrice. Confirm checks
 * the locally stored balance, then runs getOrderInfo, onGetOrderInfo, payment and
 * onGetPaymentResult in that order. On success the new balance is written back to preferences and
 * the purchased item's detail screen opens. A voucher picked in ChooseVoucherActivity returns
 * through onActivityResult and replaces the current one.
 */
package com.selrilia.angelschool.study.view.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.study.presenter.pay.PayPresenter;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.view.home.ExamDetailActivity;

import java.util.List;

public class PayActivity extends BaseActivity implements IPayView,View.OnClickListener{

    /**
     * Values of the "type" extra; the chosen type also goes to getOrderInfo and picks the detail
     * screen after payment.
     */
    public static final int TYPE_COURSE=0;
    public static final int TYPE_EXAM=1;
    /**
     * Same value PayPhysicalActivity hard-codes as its own mType.
     */
    public static final int TYPE_PHYSICAL=5;
    /**
     * Request code for ChooseVoucherActivity.
     */
    public static final int CODE_CHOOSE=1;

    private View mRoot;
    private TextView mVouchersName,mVouchersStart,mVouchersEnd,mVouchersOrg,mVouchersAmount,mActualPay,mChooseVouchers;
    private PayPresenter mPresenter;
    /**
     * mPrice is the list price from the extras; mActualPrice is that price minus the voucher,
     * never below 0, and is the amount sent to payment.
     */
    private double mPrice,mActualPrice;
    private String mName;
    private View mHint,mVoucherContainer;
    private Parcelable mData;
    /**
     * -1 means the extra was missing, which getBundleExtras rejects.
     */
    private int mType=-1;
    /**
     * Currently applied voucher; null means none, and then no coupon id is sent with the payment.
     */
    private Voucher mVoucher;
    private ProgressDialog mProgressDialog;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading state stays up until onGetAvailableVoucher calls hideLoading, whichever
        // branch it takes.
        showLoading(null);
    }

    @Override
    protected void initView() {
        mPresenter=new PayPresenter(this);
        initHToolBar("安全支付中心");

        TextView commodityName=(TextView)findViewById(R.id.pay_commodity_name);
        TextView shouldPay;
        mVouchersName=(TextView)findViewById(R.id.pay_vouchers_name);
        mVouchersStart=(TextView)findViewById(R.id.pay_vouchers_start);
        mVouchersEnd=(TextView)findViewById(R.id.pay_vouchers_end);
        mVouchersOrg=(TextView)findViewById(R.id.pay_vouchers_org);
        mVouchersAmount=(TextView)findViewById(R.id.pay_vouchers_amount);
        shouldPay=(TextView)findViewById(R.id.pay_should_pay);
        mActualPay=(TextView)findViewById(R.id.pay_actual_payment);
        mChooseVouchers=(TextView)findViewById(R.id.pay_choose_vouchers);
        mRoot=findViewById(R.id.pay_root);
        mHint=findViewById(R.id.pay_hint_without_voucher);
        mVoucherContainer=findViewById(R.id.pay_vouchers_container);

        findViewById(R.id.pay_confirm).setOnClickListener(this);
        mChooseVouchers.setOnClickListener(this);

        commodityName.setText(mName);
        // Both labels start at the full price; the actual-pay label changes only once a voucher is
        // applied.
        shouldPay.setText(getString(R.string.pay_coin,mPrice));
        mActualPay.setText(getString(R.string.pay_coin,mPrice));

        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setMessage("支付中...");
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Course and exam vouchers are looked up for the item's school; any other type asks
        // without a school.
        if(mType==TYPE_COURSE){
            mPresenter.getAvailableVoucherWithSchoolId(((Course) mData).getSchool_id());
        }else if(mType==TYPE_EXAM){
            mPresenter.getAvailableVoucherWithSchoolId(((ExamPaper) mData).getSchool_id());
        }else {
            mPresenter.getAvailableVoucher();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pay_study;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mData=extras.getParcelable("data");
        mType=extras.getInt("type",-1);
        // A missing or negative type shows a toast and finishes the screen.
        if(mType<0){
            showToast("未知类型");
            finish();
        }
        // Only exam and course set a name and price; any other type leaves mName null and mPrice
        // 0.
        switch (mType){
            case TYPE_EXAM:
                mName=((ExamPaper)mData).getPaper_title();
                // Exam prices arrive as text; a non-numeric value makes parseDouble throw
                // NumberFormatException.
                mPrice=Double.parseDouble(((ExamPaper) mData).getPaper_price());
                break;
            case TYPE_COURSE:
                mName=((Course)mData).getTitle();
                mPrice=((Course)mData).getPrice();
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return mRoot;
    }

    @Override
    public void onGetVouchers(List<Voucher> vouchers) {

    }

    @Override
    public void onGetAvailableVoucher(Voucher voucher) {
        // With a voucher, the card is shown and the discount applied. Without one, the hint is
        // shown and the full price becomes the actual price.
        if(voucher!=null){
            mVoucher=voucher;
            mVoucherContainer.setVisibility(View.VISIBLE);
            mVouchersAmount.setVisibility(View.VISIBLE);
            mHint.setVisibility(View.GONE);
            setVoucherInfo(voucher);
        }else {
            mHint.setVisibility(View.VISIBLE);
            mVoucherContainer.setVisibility(View.GONE);
            mVouchersAmount.setVisibility(View.GONE);
            // With no voucher available, the picker cannot be opened at all.
            mChooseVouchers.setEnabled(false);
            mActualPrice=mPrice;
        }
        hideLoading();
    }

    private void setVoucherInfo(Voucher voucher) {
        mVouchersName.setText(voucher.getCash_coupon_name());
        mVouchersStart.setText(getString(R.string.voucher_get_time,voucher.getGet_time()));
        mVouchersEnd.setText(getString(R.string.voucher_expire_time,voucher.getExpire_time()));
        mVouchersOrg.setText(getString(R.string.voucher_school_name,voucher.getSchool_name()));
        mVouchersAmount.setText(getString(R.string.voucher_amount,voucher.getAmount()));
        // Example: price 30 and voucher 10 give 20; price 30 and voucher 50 give -20, which is
        // raised to 0.
        mActualPrice=mPrice-voucher.getAmount();
        if(mActualPrice<0)
            mActualPrice=0;
        mActualPay.setText(getString(R.string.pay_coin,mActualPrice));
    }

    @Override
    public void onGetOrderInfo(String orderNo,String msg) {
        // An empty order number means order creation failed, so the progress dialog opened by
        // confirm is closed and any server message is shown.
        if(TextUtils.isEmpty(orderNo)){
            if(mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if(!TextUtils.isEmpty(msg))
                showToast(msg);
        }
        else{
            // Stays null when no voucher is applied, so payment is called without a coupon id.
            String id=null;
            if(mVoucher!=null){
                id=String.valueOf(mVoucher.getCoupon_id());
            }
            // Pays the clamped mActualPrice, which can differ from the unclamped amount checked
            // against the balance in onClick.
            mPresenter.payment(orderNo,mActualPrice,id);
        }
    }

    @Override
    public void onGetPaymentResult(double money,String msg) {
        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // -1 marks failure; any other value is the new balance and is stored as text in the saved
        // user.
        if(money!=-1){
            showToast("支付成功");
            User user= SharePreUtils.readUserInfo(this);
            user.setMoney(money+"");
            SharePreUtils.saveUserInfo(this,user);
            // An exam forwards the same parcel, while a course passes its id, school id, title and
            // a paid flag to the detail screen.
            if(mType==TYPE_EXAM){
                Bundle args=new Bundle();
                args.putParcelable("data",mData);
                readyGo(ExamDetailActivity.class,args);
            }else if(mType==TYPE_COURSE){
                Course course=(Course)mData;
                Bundle args=new Bundle();
                args.putString("id",course.getId());
                args.putString("schoolId",course.getSchool_id());
                args.putBoolean("pay",true);
                args.putString("name",course.getTitle());
                readyGo(CourseDetailActivity.class, args);
            }
        }else {
            showToast("支付失败!"+msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_choose_vouchers:
                // Course and exam pass their school id so the picker can scope its list; other
                // types open it without extras.
                if(mType==TYPE_COURSE){
                    Bundle bundle=new Bundle();
                    bundle.putString("school_id",((Course) mData).getSchool_id());
                    readyGoForResult(ChooseVoucherActivity.class,CODE_CHOOSE,bundle);
                }else if(mType==TYPE_EXAM){
                    Bundle bundle=new Bundle();
                    bundle.putString("school_id",((ExamPaper) mData).getSchool_id());
                    readyGoForResult(ChooseVoucherActivity.class,CODE_CHOOSE,bundle);
                }else
                    readyGoForResult(ChooseVoucherActivity.class,CODE_CHOOSE);
                break;
            case R.id.pay_confirm:
                User user= SharePreUtils.readUserInfo(this);
                if(user==null){
                    showToast("程序异常!");
                    finish();
                }
                else{
                    // The balance is stored as text; a non-numeric value makes parseDouble throw.
                    double money=Double.parseDouble(user.getMoney());
                    double actualPayment;
                    // This amount is not floored at 0: price 30 with a 50 voucher gives -20, which
                    // any balance covers.
                    if(mVoucher!=null){
                        actualPayment=mPrice-mVoucher.getAmount();
                    }
                    else actualPayment=mPrice;
                    // If the balance falls short, a dialog offers to open RechargeActivity instead
                    // of placing the order.
                    if(money<actualPayment){
                        mDialog= PopupUtil.showAlertDialog(this, "您的余额不足，是否前往充值?", "立即充值", "暂不充值", new PopupUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                readyGo(RechargeActivity.class);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                    }
                    else{
                        // The dialog is closed by onGetOrderInfo on failure or by
                        // onGetPaymentResult.
                        mProgressDialog.show();
                        mPresenter.getOrderInfo(mData,mVoucher,mType,1);
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case CODE_CHOOSE:
                // Only an OK result carrying data replaces the voucher, so cancelling keeps the
                // previous one. The card's visibility is not changed here.
                if (resultCode==RESULT_OK && data!=null) {
                    mVoucher=(Voucher)data.getParcelableExtra("data");
                    setVoucherInfo(mVoucher);
                }
                break;
        }
    }
}
