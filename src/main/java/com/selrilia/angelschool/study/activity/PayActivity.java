/*
 * Runs the purchase screen for a course or exam paper. onCreate reads the item and its type from
 * the launching Intent and asks the server for an order. It then loads the returned redirect URL
 * in the inherited web view, where a payment page runs. When the web view reaches the success URL,
 * payBack() confirms the order, saves the balance and returns to StudyHomeActivity. A native flow
 * shares the same fields: submit goes through getCharge, then ping, then Pingpp.createPayment,
 * then onActivityResult, then recharge, then getOrderInfo, and ends in payBack(Order).
 */
package com.selrilia.angelschool.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.bean.Order;
import com.selrilia.angelschool.angel.net.PayTask;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.country.bean.Balance;
import com.selrilia.angelschool.country.bean.PayOrder;
import com.selrilia.angelschool.country.net.ClientTask;
import com.selrilia.angelschool.study.StudyHomeActivity;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends WebActivity {

    /**
     * Values of the "type" extra; onCreate only has branches for TYPE_COURSE and TYPE_EXAM, and
     * mType is also sent to both order requests.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_EXAM = 1;
    public static final int TYPE_PHYSICAL = 5;
    public static final int CODE_CHOOSE = 1;
    /**
     * Values of payType; 0 means no channel has been chosen, and ping() maps each value to a
     * channel name.
     */
    private static final int TYPE_ALIPAY = 1;
    private static final int TYPE_UPAY = 2;
    private static final int TYPE_WECHATPAY = 3;

    /**
     * orderMoney is the item price in yuan, useMoney the account balance from getBalance, and
     * finalMoney what remains to pay after the balance is applied.
     */
    private double orderMoney;
    private double finalMoney = 0;
    private double useMoney;
    /**
     * Whether the balance is applied; the iv_use click flips it and recomputes finalMoney.
     */
    private boolean isUse = true;
    private TextView tv_order_balance, tv_use_balance, tv_final_balance;
    private ImageView iv_use, iv_alpay, iv_upay, iv_wechatpay;
    private int payType = 0;
    private Button submit;
    /**
     * chargeNo is set by getCharge and chargeId is parsed from ping's JSON; recharge() sends both
     * after a successful payment.
     */
    private String chargeNo, chargeId;
    private int resultCode;
    private String id;
    private int mType = -1;
    private Parcelable mData;
    /**
     * orderNo and appOrderId come from the getBaiYangOrder result and are needed by payBack() when
     * the web payment reports success.
     */
    private String orderNo;
    private String appOrderId;

    /**
     * Packs the item under "data" and its type under "type", the keys onCreate reads back.
     */
    public static void startActivity(Context context, int type, Parcelable data) {
        Intent intent = new Intent(context, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("支付");
        Bundle bundle = getIntent().getExtras();
        mData = bundle.getParcelable("data");
        // A missing type falls back to -1, which matches neither branch below.
        mType = bundle.getInt("type", -1);
        if (mType == TYPE_EXAM) {
            ExamPaper data = (ExamPaper) mData;
            // The paper price is a string, so a non-numeric value throws NumberFormatException
            // here.
            orderMoney = Double.parseDouble(data.getPaper_price());
            id = data.getPaper_id();
        } else if (mType == TYPE_COURSE) {
            Course ca = (Course) mData;
            orderMoney = ca.getPrice_float();
            id = ca.getId();
        }
        // In this callback the alert is hidden only on error.
        showAlert(this,"");
        // The price is sent in cents, truncated by the int cast; for example 12.5 yuan becomes
        // 1250.
        ClientTask.getBaiYangOrder(mType, Integer.parseInt(id), (int) (orderMoney * 100), "0", new HttpCallBack.CommonCallback<PayOrder>() {
            @Override
            public void onSuccessData(PayOrder result) {
                // A null result leaves the web view without a page to load.
                if (result != null) {
                    orderNo = result.getOrderNo();
                    appOrderId = result.getAppOrderId();
                    web.loadUrl(result.getRedirectUrl());
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                return false;
            }
        });
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The web flow ends on this URL. isPayBack makes sure the confirmation runs only once,
        // even though pageStarted checks the same URL. payBack() sets the flag back to true on
        // error, so a later visit can retry.
        if (url.endsWith("user/baiyyyPaySuccess.action")) {
            if (isPayBack) {
                payBack();
                isPayBack = false;
            }
            return true;
        } else if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.shotMsg(this, "未安装微信支付");
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    protected boolean pageStarted(WebView view, String url, Bitmap favicon) {
        // Same success check as shouldOverrideUrlLoading, because this callback can see the URL
        // too; both share the isPayBack guard.
        if (url.endsWith("user/baiyyyPaySuccess.action")) {
            if (isPayBack) {
                payBack();
                isPayBack = false;
            }
            return false;
        }
        return super.pageStarted(view, url, favicon);
    }


    private boolean isPayBack = true;

    private void payBack() {
        // Confirms the web payment with the server using the ids stored in onCreate. On success it
        // stores the new balance, opens StudyHomeActivity and finishes this screen.
        ClientTask.payBack(orderNo, appOrderId, new HttpCallBack.CommonCallback<Balance>() {
            @Override
            public void onSuccessData(Balance result) {
                ToastUtils.longMsg(PayActivity.this, "购买成功");
                SharePreUtils.setMoney(PayActivity.this, result.getBalance() + "");
                startActivity(new Intent(PayActivity.this, StudyHomeActivity.class));
                PayActivity.this.finish();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                isPayBack = true;
                return false;
            }
        });
    }


    /**
     * Binds the native payment views and their click handlers; submit then follows the native
     * chain.
     */
    private void initView() {
        tv_order_balance = (TextView) findViewById(R.id.tv_order_balance);
        tv_order_balance.setText(orderMoney + "元");

        tv_use_balance = (TextView) findViewById(R.id.tv_use_balance);
        tv_final_balance = (TextView) findViewById(R.id.tv_final_balance);

        iv_use = (ImageView) findViewById(R.id.iv_use);
        // Hidden until getBalance succeeds and makes it visible.
        iv_use.setVisibility(View.GONE);
        iv_alpay = (ImageView) findViewById(R.id.iv_alpay);
        iv_upay = (ImageView) findViewById(R.id.iv_upay);
        iv_wechatpay = (ImageView) findViewById(R.id.iv_wechatpay);

        iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the balance off charges the full price. Turning it on subtracts the
                // balance, floored at zero. Example: order 30 with balance 10 gives 20; with
                // balance 50 it gives 0.
                if (isUse) {
                    iv_use.setImageResource(R.mipmap.weixz);
                    isUse = false;
                    finalMoney = orderMoney;
                    tv_final_balance.setText(finalMoney + "元");
                } else {
                    iv_use.setImageResource(R.mipmap.yixz);
                    isUse = true;
                    if (useMoney >= orderMoney)
                        finalMoney = 0;
                    else
                        finalMoney = orderMoney - useMoney;
                    tv_final_balance.setText(finalMoney + "元");
                }
            }
        });

        iv_alpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPay(iv_alpay, TYPE_ALIPAY);
            }
        });

        iv_upay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPay(iv_upay, TYPE_UPAY);
            }
        });

        iv_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPay(iv_wechatpay, TYPE_WECHATPAY);
            }
        });

        submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the checks run. It is re-enabled once the request is dispatched,
                // because the calls below are asynchronous.
                submit.setEnabled(false);
                if (orderMoney > 0) {
                    // If the balance covers the whole price, finalMoney is 0 and no outside
                    // channel is needed, so the order is placed directly. Otherwise a channel must
                    // be chosen first.
                    if (finalMoney > 0) {
                        if (payType == 0) {
                            ToastUtils.shotMsg(PayActivity.this, "请选择一种其他支付类型");
                            submit.setEnabled(true);
                            return;
                        }
                        getCharge();
                    } else {
                        getOrderInfo();
                    }
                    submit.setEnabled(true);
                } else {
                    ToastUtils.shotMsg(PayActivity.this, "订单金额大于0才可调用支付");
                    submit.setEnabled(true);
                }

            }
        });
    }

    /**
     * Acts like a radio group: every icon is reset to unselected, then only the tapped one is
     * marked and its type stored.
     */
    private void selectPay(ImageView iv, int type) {
        iv_alpay.setImageResource(R.mipmap.weixz);
        iv_upay.setImageResource(R.mipmap.weixz);
        iv_wechatpay.setImageResource(R.mipmap.weixz);
        iv.setImageResource(R.mipmap.yixz);
        payType = type;
    }

    private void getBalance() {
        // Fetches the balance and applies it by default, with the same clamped subtraction as the
        // toggle. The toggle stays hidden until this succeeds.
        UserTask.getBalance(new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double result) {
                useMoney = result;
                tv_use_balance.setText(useMoney + "元");
                iv_use.setImageResource(R.mipmap.yixz);

                if (useMoney >= orderMoney)
                    finalMoney = 0;
                else
                    finalMoney = orderMoney - useMoney;
                tv_final_balance.setText(finalMoney + "元");
                iv_use.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // On failure the balance shows as 0, and finalMoney and the toggle's visibility
                // are left as they were.
                useMoney = 0;
                tv_use_balance.setText(useMoney + "元");
                return false;
            }
        });
    }

    public void getOrderInfo() {
        showAlert(this, "支付加载中");
        // Creates the order itself, priced at the full orderMoney. Its result is passed to
        // payBack(Order) to settle from the balance.
        PayTask.getOrder(mType + "", id, orderMoney, new HttpCallBack.CommonCallback<Order>() {
            @Override
            public void onSuccessData(Order result) {
                hidenAlert();
                payBack(result);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                return false;
            }
        });
    }

    /**
     * Settles an order created by getOrderInfo. The server returns the new balance as a Double,
     * which is saved as a string.
     */
    private void payBack(Order result) {
        showAlert(this, "");
        PayTask.payBack(result.getOrder_no(), new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double result) {
                hidenAlert();
                ToastUtils.longMsg(PayActivity.this, "购买成功");
                SharePreUtils.setMoney(PayActivity.this, result + "");
                startActivity(new Intent(PayActivity.this, StudyHomeActivity.class));
                PayActivity.this.finish();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                return false;
            }
        });
    }

    private void getCharge() {
        showAlert(this, "支付加载中");
        // Requests a recharge number for the remaining amount, in yuan. ping() then builds the
        // channel charge with it.
        PayTask.getCharge(finalMoney, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                chargeNo = result;
                ping(result);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                return false;
            }
        });
    }

    private void ping(String orderNo) {
        showAlert(this, "");
        // Maps payType to a channel name. With payType 0 the name stays empty, but submit blocks
        // that case before getCharge runs.
        String channl = "";
        if (payType == TYPE_ALIPAY)
            channl = "alipay";
        else if (payType == TYPE_UPAY)
            channl = "upacp";
        else if (payType == TYPE_WECHATPAY)
            channl = "wx";
        // The amount goes in cents, truncated like the order amount in onCreate.
        PayTask.ping(orderNo, channl, (int) (finalMoney * 100), new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.shotMsg(PayActivity.this, "获取支付信息失败");
                    return;
                }
                // If the charge JSON has no readable "id", chargeId keeps its old value and the
                // payment still starts.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    chargeId = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Starts the outside payment; its outcome arrives in onActivityResult under
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(PayActivity.this, result);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                return false;
            }
        });
    }

    public void recharge() {
        showAlert(this, "");
        // After a successful channel payment, credits the account with the charge ids. It then
        // stores the returned balance and places the order with getOrderInfo, which pays from that
        // balance.
        PayTask.recharge(chargeId, chargeNo, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                SharePreUtils.setMoney(PayActivity.this, result);
                getOrderInfo();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result is one of "success", "fail", "cancel" or "invalid". Only "success"
                // goes on to credit the account through recharge().
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    ToastUtils.shotMsg(this, "支付成功");
                    recharge();
                } else if ("fail".equals(result)) {
                    ToastUtils.shotMsg(this, "支付失败");
                } else if ("cancel".equals(result)) {
                    ToastUtils.shotMsg(this, "取消支付");
                } else if ("invalid".equals(result)) {
                    ToastUtils.shotMsg(this, "支付插件未安装");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtils.shotMsg(this, "取消支付");
            }
        }
    }
}
