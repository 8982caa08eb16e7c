/*
 * Recharge screen for physical value. It lists three hard-coded Recharge options side by side and
 * starts with the first as the selected item at a price of 5. Voucher lookup and the
 * order-then-payment chain work as in PayActivity, using type 5. After a successful payment the
 * screen stays open: it refreshes the user's physical value, drops the voucher, resets the actual
 * price and asks for a new available voucher. Clicking an option replaces the selected item and
 * recomputes both prices.
 */
package com.selrilia.angelschool.study.view.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.adapter.RechargeAdapter;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.study.presenter.pay.PayPresenter;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayPhysicalActivity extends BaseActivity implements IPayView,View.OnClickListener, RecyclerArrayAdapter.OnRecyclerItemClickListener<Recharge>{

    /**
     * Same value as PayActivity.CODE_CHOOSE but kept private, since only this screen's
     * onActivityResult reads it.
     */
    private static final int CODE_CHOOSE=1;

    /**
     * Matches PayActivity.TYPE_PHYSICAL and is the type sent with getOrderInfo.
     */
    private int mType=5;
    private View mRoot;
    private TextView mVouchersName,mVouchersStart,mVouchersEnd,mVouchersOrg,mVouchersAmount,mActualPay,mChooseVouchers,mShouldPay;
    private PayPresenter mPresenter;
    private double mPrice,mActualPrice;
    private View mHint,mVoucherContainer;
    private Parcelable mData;
    private Voucher mVoucher;
    private ProgressDialog mProgressDialog;
    private AlertDialog mDialog;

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
        return R.layout.activity_physical_value;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Nothing is read from the launch extras; the selectable items are built in initView.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return mRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading(null);
    }

    @Override
    protected void initView() {
        mPresenter=new PayPresenter(this);
        initHToolBar("体力值充值");

        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.pay_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<Recharge> physicals=new ArrayList<>();
        Recharge physicalValue=new Recharge("1",20,5);
        // The first option is selected from the start, so confirm can place an order before any
        // option is clicked.
        mData=physicalValue;
        physicals.add(physicalValue);
        physicals.add(new Recharge("2",50,10));
        physicals.add(new Recharge("3",100,15));
        RechargeAdapter adapter=new RechargeAdapter(physicals);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Set independently of the Recharge objects; it is replaced by getPrice() once an option
        // is clicked.
        mPrice=5.;

        mVouchersName=(TextView)findViewById(R.id.pay_vouchers_name);
        mVouchersStart=(TextView)findViewById(R.id.pay_vouchers_start);
        mVouchersEnd=(TextView)findViewById(R.id.pay_vouchers_end);
        mVouchersOrg=(TextView)findViewById(R.id.pay_vouchers_org);
        mVouchersAmount=(TextView)findViewById(R.id.pay_vouchers_amount);
        mShouldPay=(TextView)findViewById(R.id.pay_should_pay);
        mActualPay=(TextView)findViewById(R.id.pay_actual_payment);
        mChooseVouchers=(TextView)findViewById(R.id.pay_choose_vouchers);
        mRoot=findViewById(R.id.pay_root);
        mHint=findViewById(R.id.pay_hint_without_voucher);
        mVoucherContainer=findViewById(R.id.pay_vouchers_container);

        findViewById(R.id.pay_confirm).setOnClickListener(this);
        mChooseVouchers.setOnClickListener(this);

        // Formatting the fetched pattern with String.format gives the same text as getString with
        // format arguments.
        String price=String.format(getString(R.string.pay_coin),mPrice);
        mShouldPay.setText(price);
        mActualPay.setText(price);

        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setMessage("支付中...");
        mProgressDialog.setCanceledOnTouchOutside(false);

        // The loading state shown in onCreate ends when this request's callback runs hideLoading.
        mPresenter.getAvailableVoucher();
    }

    @Override
    public void onGetAvailableVoucher(Voucher voucher) {
        // With a voucher, the card is shown and the discount applied; without one, the hint shows,
        // the picker is disabled and the full price is paid.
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
            mChooseVouchers.setEnabled(false);
            mActualPrice=mPrice;
        }
        hideLoading();
    }

    @Override
    public void onGetVouchers(List<Voucher> vouchers) {

    }

    @Override
    public void onGetOrderInfo(String orderNo, String msg) {
        // An empty order number means order creation failed, so the progress dialog is closed and
        // any message is shown.
        if(TextUtils.isEmpty(orderNo)){
            if(mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if(!TextUtils.isEmpty(msg))
                showToast(msg);
        }
        else{
            String id=null;
            if(mVoucher!=null){
                id=String.valueOf(mVoucher.getCoupon_id());
            }
            // Sends the clamped mActualPrice and the coupon id, or null when no voucher is
            // applied.
            mPresenter.payment(orderNo,mActualPrice,id);
        }
    }

    @Override
    public void onGetPaymentResult(double money,String msg) {
        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // -1 marks failure; any other value is the new balance and is saved to the stored user.
        if(money!=-1){
            showToast("支付成功");
            User user= SharePreUtils.readUserInfo(this);
            user.setMoney(money+"");
            SharePreUtils.saveUserInfo(this,user);
            // Resetting mVoucher and mActualPrice before asking for a new available voucher keeps
            // the used voucher from being applied to the next purchase.
            mPresenter.refreshUserPhysical();
            mVoucher=null;
            mActualPrice=mPrice;
            mActualPay.setText(String.format(getString(R.string.pay_coin),mActualPrice));
            mPresenter.getAvailableVoucher();
        }else {
            showToast("支付失败!"+msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_choose_vouchers:
                // No school id is passed, so ChooseVoucherActivity has none to scope its list by.
                readyGoForResult(ChooseVoucherActivity.class,CODE_CHOOSE);
                break;
            case R.id.pay_confirm:
                User user= SharePreUtils.readUserInfo(this);
                if(user==null){
                    showToast("程序异常!");
                    finish();
                }
                else{
                    double money=Double.parseDouble(user.getMoney());
                    double actualPayment;
                    // Not floored at 0, unlike mActualPrice: a voucher larger than the price
                    // yields a negative amount that any balance covers.
                    if(mVoucher!=null){
                        actualPayment=mPrice-mVoucher.getAmount();
                    }
                    else actualPayment=mPrice;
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
                        // Guards against ordering with no selected option; mData is otherwise set
                        // in initView or by an item click.
                        if(mData==null){
                            showToast("请选择要充值的数量！");
                        }
                        else{
                            mProgressDialog.show();
                            mPresenter.getOrderInfo(mData,mVoucher,mType,1);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case CODE_CHOOSE:
                // Only an OK result carrying data replaces the voucher; cancelling keeps the
                // current one.
                if (resultCode==RESULT_OK && data!=null) {
                    mVoucher=(Voucher)data.getParcelableExtra("data");
                    setVoucherInfo(mVoucher);
                }
                break;
        }
    }

    private void setVoucherInfo(Voucher voucher) {
        mVouchersName.setText(voucher.getCash_coupon_name());
        mVouchersStart.setText(String.format(getString(R.string.voucher_get_time),voucher.getGet_time()));
        mVouchersEnd.setText(String.format(getString(R.string.voucher_expire_time),voucher.getExpire_time()));
        mVouchersOrg.setText(String.format(getString(R.string.voucher_school_name),voucher.getSchool_name()));
        mVouchersAmount.setText(String.format(getString(R.string.voucher_amount),voucher.getAmount()));
        mActualPrice=mPrice-voucher.getAmount();
        if(mActualPrice<0)
            mActualPrice=0;
        // Unlike the other price labels, this one shows the raw double followed by a fixed suffix,
        // e.g. 0.0 when the voucher covers the whole price.
        mActualPay.setText(mActualPrice+"元");
    }

    @Override
    public void onItemClick(Recharge recharge, int pos) {
        mData=recharge;
        mPrice=recharge.getPrice();
        mShouldPay.setText(String.format(getString(R.string.pay_coin),mPrice));
        if(mVoucher!=null){
            mActualPrice=mPrice-mVoucher.getAmount();
            if(mActualPrice<0)
                mActualPrice=0;
        }else {
            mActualPrice=mPrice;
        }
        mActualPay.setText(String.format(getString(R.string.pay_coin),mActualPrice));
    }

    /**
     * Sub-item clicks in the option list are ignored.
     */
    @Override
    public void onSubItemClick(int resId, Recharge recharge, int pos) {

    }
}
