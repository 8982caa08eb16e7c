/*
 * Runs the study-coin recharge screen, from picking an amount to paying through the Pingpp SDK and
 * refreshing the stored balance. initView builds three fixed payment channels and asks
 * RechargePresenter for the recharge options, which arrive in onGetRechargeList. The confirm
 * button starts a chain of presenter callbacks: getRechargeNo leads to onGetRechargeNo, then
 * getCharge leads to onGetCharge, which launches Pingpp.createPayment. The payment result comes
 * back in onActivityResult, and on success getMoney leads to onGetMoney, which writes the new
 * balance into the saved User. The fields mData, mPaymentMethod, mChargeNo and mChargeId carry the
 * current order across these asynchronous steps.
 */
package com.selrilia.angelschool.study.view.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.adapter.PaymentMethodAdapter;
import com.selrilia.angelschool.study.adapter.RechargeAdapter;
import com.selrilia.angelschool.study.bean.Payment;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.callback.OnEditTextConfirmListener;
import com.selrilia.angelschool.study.presenter.pay.RechargePresenter;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.widget.NestListView;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;
import com.pingplusplus.android.Pingpp;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements IRechargeView, RecyclerArrayAdapter.OnRecyclerItemClickListener<Recharge> {

    private View mRoot;
    private RecyclerView mRecyclerView;
    private TextView mCount;
    private TextView mPayment;
    private RechargePresenter mPresenter;
    /**
     * Read by the confirm button and by onGetRechargeNo, so it must be set before the user can
     * pay; onGetRechargeList sets it to the first option.
     */
    private Recharge mData; // 当前选中的充值项
    private ProgressDialog mDialog;
    private Payment mPaymentMethod; // 当前选中的支付方式
    private PaymentMethodAdapter mAdapter;
    private AlertDialog mChoicePriceDialog; // 自行选择充值金额的dialog
    private AlertDialog mInstallDialog; // 再次弹出安装银联支付控件dialog
    private AlertDialog mResultDialog; // 结果显示
    private ProgressDialog mProgressDialog;
    /**
     * Order number from onGetRechargeNo; it is sent back to the presenter with mChargeId once
     * payment succeeds.
     */
    private String mChargeNo;
    /**
     * The "id" field of the charge JSON, or "" if parsing failed; used only for the balance query
     * after a successful payment.
     */
    private String mChargeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading(null);
        // Restores the chosen channel and the order ids, so a payment result delivered after the
        // activity is recreated can still query the balance.
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt("index", 0);
            mChargeId = savedInstanceState.getString("chargeId");
            mChargeNo = savedInstanceState.getString("chargeNo");
            mAdapter.setCurrentIndex(index);
            mPaymentMethod = mAdapter.getItem(index);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the channel position rather than the Payment object, since onCreate rebuilds the
        // selection from the adapter by index.
        outState.putInt("index", mAdapter.getCurrentIndex());
        outState.putString("chargeId", mChargeId);
        outState.putString("chargeNo", mChargeNo);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return mRoot;
    }


    @Override
    protected void initView() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("订单信息获取中...");
        mDialog.setCanceledOnTouchOutside(false);
        initHToolBar("学习币");
        mRoot = findViewById(R.id.recharge_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.recharge_recycler);
        NestListView listView = (NestListView) findViewById(R.id.recharge_list);
        mPayment = (TextView) findViewById(R.id.recharge_payment);
        mCount = (TextView) findViewById(R.id.recharge_count);
        // Sends the selected coin count and bonus to create an order; the dialog stays up until
        // onGetRechargeNo or onGetCharge dismisses it.
        findViewById(R.id.recharge_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
                mPresenter.getRechargeNo(mData.getCount(), mData.getGive());
            }
        });
        ArrayList<Payment> list = new ArrayList<>();
        list.add(new Payment("alipay", "支付宝", "推荐已安装支付宝客户端的用户", R.mipmap.logo_alipay));
        list.add(new Payment("wx", "微信", "推荐已安装微信客户端的用户", R.mipmap.logo_wechat));
        list.add(new Payment("upacp", "银联", "支持储蓄卡、信用卡,无需开通网银", R.mipmap.logo_upacp));
        // The first channel is the default until the user taps another row.
        mPaymentMethod = list.get(0);
        mAdapter = new PaymentMethodAdapter(list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field and the adapter highlight are updated together, keeping the paid
                // channel and the highlighted row the same.
                mPaymentMethod = mAdapter.getItem(position);
                mAdapter.setCurrentIndex(position);
            }
        });
        mPresenter = new RechargePresenter(this);
        mPresenter.getRechargeList();
    }

    @Override
    public void onGetRechargeList(List<Recharge> data) {
        // An empty or missing list shows the empty view with a retry that reloads the options.
        if (data == null || data.size() <= 0) {
            toggleShowEmpty(true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading(null);
                    mPresenter.getRechargeList();
                }
            });
        } else {
            hideLoading();
            // Preselects the first option so the confirm button always has an amount to pay.
            mData = data.get(0);
            setRechargeInfo(mData);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            RechargeAdapter adapter = new RechargeAdapter(data);
            // Appends a blank Recharge whose count is 0; onItemClick treats that entry as "enter
            // your own amount".
            adapter.add(new Recharge());
            adapter.setListener(this);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onGetRechargeNo(String rechargeNo) {
        // Stored before the empty check, so a failed request leaves the field empty.
        mChargeNo = rechargeNo;
        if (TextUtils.isEmpty(rechargeNo)) {
            mDialog.dismiss();
            showToast("获取订单失败!");
        } else {
            // The price is sent multiplied by 100; for example, a price of 30 is sent as 3000.
            int amount = mData.getPrice() * 100;
            mPresenter.getCharge(rechargeNo, amount, mPaymentMethod.getId());
        }
    }

    @Override
    public void onGetCharge(String charge) {
        mDialog.dismiss();
        if (TextUtils.isEmpty(charge)) {
            showToast("获取订单失败!");
        } else {
            try {
                // Only the charge id is pulled from the JSON; the full string is passed unchanged
                // to the SDK.
                mChargeId = new JSONObject(charge).getString("id");
            } catch (JSONException e) {
                mChargeId = "";
            }
            // The SDK opens the chosen payment channel and reports back through onActivityResult
            // with Pingpp.REQUEST_CODE_PAYMENT.
            Pingpp.createPayment(this, charge);
        }
    }

    @Override
    public void onGetMoney(Double money) {
        mProgressDialog.dismiss();
        // A negative value is the presenter's signal that the balance query failed.
        if (money < 0) { // 获取余额失败
            showToast("获取余额失败!");
        } else {
            // 保存用户信息
            User user = SharePreUtils.readUserInfo(this);
            // The balance is stored as a string in the locally saved user, for other screens that
            // read SharePreUtils.
            user.setMoney("" + money);
            SharePreUtils.saveUserInfo(this, user);
            showToast("充值成功!");
        }
    }

    private void setRechargeInfo(Recharge recharge) {
        mCount.setText(recharge.getCount() + "币");
        mPayment.setText(recharge.getPrice() + "元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean success = false;
        boolean installPlus = false;
        // The SDK returns pay_result as "success", "fail", "cancel" or "invalid", and each is
        // replaced by a message to show the user. An unmatched value is shown as it is.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result.toLowerCase())) {
                    success = true;
                    result = "付款成功!";
                }
                if ("fail".equals(result.toLowerCase())) {
                    result = "支付失败!";
                }
                if ("cancel".equals(result.toLowerCase())) {
                    result = "订单已经取消!";
                }
                // "invalid" means the channel's client or plugin is missing, so the message names
                // what to install for the selected channel.
                if ("invalid".equals(result)) {
                    if (TextUtils.equals(mPaymentMethod.getId(), "upacp")) {
                        installPlus = true;
                        result = "请安装银联安全支付控件!";
                    } else if (TextUtils.equals(mPaymentMethod.getId(), "wx")) {
                        result = "请安装微信客户端!";
                    } else if (TextUtils.equals(mPaymentMethod.getId(), "alipay")) {
                        result = "请安装支付宝客户端!";
                    }
                }
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                // Only the upacp channel offers an in-app install, through UPPayAssistEx; the
                // other channels just show their message.
                if (installPlus) {
                    mInstallDialog = PopupUtil.showAlertDialog(this, "请安装银联安全支付控件!", "确定", "取消", new PopupUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            //动态安装
                            UPPayAssistEx.installUPPayPlugin(RechargeActivity.this);
                            mInstallDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            mInstallDialog.dismiss();
                        }
                    });
                    mInstallDialog.show();
                } else {
                    // On success the balance is fetched for this order instead of showing a
                    // dialog; onGetMoney then reports the outcome.
                    if (success) {
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("获取余额...");
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.show();
                        mPresenter.getMoney(mChargeId, mChargeNo);
                    } else {
                        mResultDialog = PopupUtil.showSingleAlertDialog(this, result, "知道了", new PopupUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                mResultDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                mResultDialog.dismiss();
                            }
                        });
                        mResultDialog.show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mResultDialog = PopupUtil.showSingleAlertDialog(this, "订单已取消!", "知道了", new PopupUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        mResultDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mResultDialog.dismiss();
                    }
                });
                mResultDialog.show();
            }
        }
    }


    @Override
    public void onItemClick(Recharge recharge, int pos) {
        // A count of 0 marks the appended custom-amount entry.
        if (recharge.getCount() == 0) {
            mChoicePriceDialog = PopupUtil.showEditBoxDialog(this, "确定", new OnEditTextConfirmListener() {
                @Override
                public void onConfirm(String s) {
                    // Empty input just closes the dialog and keeps the previous selection.
                    if (!TextUtils.isEmpty((s))) {
                        try {
                            Recharge rec = new Recharge();
                            // A custom amount buys exactly its own value in coins with no bonus:
                            // typing 50 gives count 50, price 50 and give 0. Non-numeric input
                            // keeps the old mData.
                            rec.setCount(Integer.valueOf(s));
                            rec.setGive(0);
                            rec.setPrice(Integer.valueOf(s));
                            mData = rec;
                            mCount.setText(s + "币");
                            mPayment.setText(s + "元");
                        } catch (NumberFormatException e) {
                            showToast("请输入正确的金额!");
                        }
                    }
                    mChoicePriceDialog.dismiss();
                }
            });
            mChoicePriceDialog.show();
        } else {
            mData = recharge;
        }
        // Runs right after the dialog opens, so for a custom amount it shows the previous
        // selection until the user confirms an entry.
        setRechargeInfo(mData);
    }

    @Override
    public void onSubItemClick(int resId, Recharge recharge, int pos) {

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
        return R.layout.activity_recharge;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
