/*
 * Runs a course purchase and hands the result back to the activity that launched it. onCreate
 * sends the class id and amount to ClientTask, then loads the returned redirect page in the
 * inherited web view. When that page reaches the pay-success address, payBack() confirms the
 * order, and the class id, category id and amount go back under the caller's result code. A second
 * chain, set up in initView, buys straight from the account balance through getOrderInfo. If the
 * balance falls short, it first tops up through getCharge, ping, the Pingpp screen,
 * onActivityResult and recharge. The fields are shared state between these asynchronous callbacks.
 */
package com.selrilia.angelschool.angel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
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
import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends WebActivity {

    /**
     * Values for payType, where 0 means no method is chosen yet. ping turns 1, 2 and 3 into the
     * channel names alipay, upacp and wx.
     */
    private final static int TYPE_ALIPAY = 1;//支付宝支付
    private final static int TYPE_UPAY = 2;//银联
    private final static int TYPE_WECHATPAY = 3;//微信

    private Button submit;

    private TextView tv_order_balance;
    private TextView tv_use_balance;
    private TextView tv_final_balance;
    private ImageView iv_use;
    private ImageView iv_alpay, iv_upay, iv_wechatpay;
    /**
     * finalMoney is what is still owed after the balance is applied. useMoney stays null until
     * getBalance answers, and iv_use is only made visible after that answer succeeds.
     */
    private Double finalMoney = 0.0, orderMoney, useMoney;
    /**
     * Starts true to match the selected icon that getBalance sets, so the first tap on iv_use
     * turns the balance off.
     */
    private boolean isUse = true;
    /**
     * orderNo comes from the PayOrder in onCreate and is sent back to the server by payBack().
     */
    private String exam_category_id, classId, orderNo;

    private int payType = 0;//支付类型
    /**
     * chargeNo is set from getCharge and chargeId is parsed from ping's JSON. recharge sends both,
     * so it must only run after ping has succeeded.
     */
    private String chargeId, chargeNo;
    private String appOrderId;

    /**
     * The launcher chooses this code, and both payBack methods return it through setResult.
     */
    private int resultCode;
    /**
     * Cleared while a payBack() request is pending and set back only on its error, so the success
     * address triggers at most one confirmation at a time.
     */
    private boolean isPayBack = true;//防止多次回调

    /**
     * The context is cast to BaseActivity, so any other caller gets a ClassCastException. The
     * caller later receives classId, exam_category_id and orderMoney with the given resultCode.
     */
    public static void startActivityForResult(Context context, int requestCode, int resultCode, String classId, String exam_category_id, Double orderMoney) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("exam_category_id", exam_category_id);
        intent.putExtra("orderMoney", orderMoney);
        intent.putExtra("resultCode", resultCode);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("支付");

        classId = getIntent().getStringExtra("classId");
        exam_category_id = getIntent().getStringExtra("exam_category_id");
        // A missing extra gives 0.0, which the submit handler rejects as not above zero.
        orderMoney = getIntent().getDoubleExtra("orderMoney", 0.0);
        resultCode = getIntent().getIntExtra("resultCode", 0);


        // The loading alert covers order creation, and the error branch hides it again.
        showAlert(this, "");
        // Integer.parseInt throws if classId is null or not numeric. The amount is sent in fen,
        // rounded to the nearest fen, e.g. 12.5 yuan becomes 1250.
        ClientTask.getBaiYangOrder(7, Integer.parseInt(classId), (int) Math.round(orderMoney * 100), "0",
                new HttpCallBack.CommonCallback<PayOrder>() {
                    @Override
                    public void onSuccessData(PayOrder result) {

                        // A null result leaves the web view empty and orderNo unset.
                        if (result != null) {
                            orderNo = result.getOrderNo();
                            appOrderId = result.getAppOrderId();
                            web.loadUrl(result.getRedirectUrl());
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus status) {
                        hidenAlert();
                        return false;
                    }
                });
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The success address is matched by suffix here and also in pageStarted, so it is caught
        // whichever hook sees it. Returning true keeps the web view from loading that page itself.
        if (url.endsWith("user/baiyyyPaySuccess.action")) {
            if (isPayBack) {
                payBack();
                isPayBack = false;
            }
            return true;
        } else if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
        // The same success check as in shouldOverrideUrlLoading, sharing the isPayBack guard so
        // that both hooks together start one request.
        if (url.endsWith("user/baiyyyPaySuccess.action")) {
            if (isPayBack) {
                payBack();
                isPayBack = false;
            }
            return false;
        }
        return super.pageStarted(view, url, favicon);
    }

    private void payBack() {
        // Confirms the order made in onCreate, using orderNo and appOrderId. The Balance it
        // returns becomes the new stored money value.
        ClientTask.payBack(orderNo, appOrderId, new HttpCallBack.CommonCallback<Balance>() {
            @Override
            public void onSuccessData(Balance result) {
                ToastUtils.longMsg(PayActivity.this, "购买成功");
                SharePreUtils.setMoney(PayActivity.this, result.getBalance() + "");
                String hasBuy = SharePreUtils.getHasBuy(PayActivity.this);
                // Only "0" is changed to "1". Any other stored value, including the empty string
                // written at logout, is left as it is.
                if ("0".equals(hasBuy)) {
                    SharePreUtils.setHasBuy(PayActivity.this, "1");
                }

                Intent intent = new Intent();
                intent.putExtra("classId", classId);
                intent.putExtra("exam_category_id", exam_category_id);
                intent.putExtra("orderMoney", orderMoney);
                // Carries back the same three values the launcher sent in, so the caller can tell
                // which class was bought.
                setResult(resultCode, intent);
                PayActivity.this.finish();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // Re-arms the guard so a later load of the success address can try the
                // confirmation again.
                isPayBack = true;
                return false;
            }
        });
    }

    /**
     * Binds the amount summary and the payment method icons. The balance toggle stays hidden until
     * getBalance succeeds.
     */
    private void initView() {
        tv_order_balance = (TextView) findViewById(R.id.tv_order_balance);
        tv_order_balance.setText(orderMoney + "元");

        tv_use_balance = (TextView) findViewById(R.id.tv_use_balance);
        tv_final_balance = (TextView) findViewById(R.id.tv_final_balance);

        iv_use = (ImageView) findViewById(R.id.iv_use);
        iv_use.setVisibility(View.GONE);
        iv_alpay = (ImageView) findViewById(R.id.iv_alpay);
        iv_upay = (ImageView) findViewById(R.id.iv_upay);
        iv_wechatpay = (ImageView) findViewById(R.id.iv_wechatpay);

        iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turning the balance off charges the full order. Turning it on subtracts the
                // balance, with a floor of zero. For example, an order of 50 with a balance of 30
                // leaves 20 to pay, and a balance of 60 leaves 0.
                if (isUse) {
                    iv_use.setImageResource(R.mipmap.weixz);
                    isUse = false;
                    finalMoney = orderMoney;
                    tv_final_balance.setText(finalMoney + "元");
                } else {
                    iv_use.setImageResource(R.mipmap.yixz);
                    isUse = true;
                    // useMoney can be unboxed here because the icon only becomes visible after
                    // getBalance has set it.
                    if (useMoney >= orderMoney) {
                        finalMoney = 0.0;
                    } else {
                        finalMoney = orderMoney - useMoney;
                    }
                    tv_final_balance.setText(finalMoney + "元");
                }
            }
        });

        iv_alpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPay(iv_alpay, TYPE_ALIPAY);
            }
        });

        iv_upay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPay(iv_upay, TYPE_UPAY);
            }
        });
        iv_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPay(iv_wechatpay, TYPE_WECHATPAY);
            }
        });

        submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled against repeat taps, but the button is enabled again as soon as the
                // request has started, not when it returns.
                submit.setEnabled(false);
                // The order must be above zero. If something is still owed, a method must be
                // chosen and a top-up runs through getCharge; otherwise the course is bought from
                // the balance with getOrderInfo.
                if (orderMoney > 0) {
                    if (finalMoney > 0) {
                        if (payType == 0) {
                            ToastUtils.shotMsg(PayActivity.this, "请选择一种其他支付类型");
                            submit.setEnabled(true);
                            return;
                        }
                        //充值
                        getCharge();
                    }
                    else{
                        //不需要充值，直接购买
                        getOrderInfo();
                    }
                    submit.setEnabled(true);
                }
                else {
                    ToastUtils.shotMsg(PayActivity.this, "订单金额大于0才可调用支付");
                    submit.setEnabled(true);
                }
            }
        });
    }

    /**
     * On success it computes finalMoney in the same way as the toggle and marks the balance as
     * used. On error it treats the balance as 0 and leaves the toggle hidden.
     */
    private void getBalance() {
        UserTask.getBalance(new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double result) {
                useMoney = result;
                tv_use_balance.setText(useMoney + "元");
                iv_use.setImageResource(R.mipmap.yixz);
                if (useMoney >= orderMoney) {
                    finalMoney = 0.0;
                } else {
                    finalMoney = orderMoney - useMoney;
                }
                tv_final_balance.setText(finalMoney + "元");
                iv_use.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                useMoney = 0.0;
                tv_use_balance.setText(useMoney + "元");
                return false;
            }
        });
    }

    /**
     * 获取支付订单
     */
    public void getOrderInfo() {
        // Creates a purchase order for classId and orderMoney. It is reached from submit when no
        // top-up is needed, and from recharge after a top-up.
        showAlert(this, "支付加载中");
        PayTask.getOrder("7", classId, orderMoney, new HttpCallBack.CommonCallback<Order>() {
            @Override
            public void onSuccessData(Order result) {
                hidenAlert();
                payBack(result);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }

    /**
     * Unlike payBack(), this goes through PayTask with the order's own number and gets a plain
     * Double balance back. It then stores the result and returns it to the caller in the same way.
     */
    private void payBack(Order order) {
        showAlert(PayActivity.this, "");
        PayTask.payBack(order.getOrder_no(), new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double result) {
                hidenAlert();
                ToastUtils.longMsg(PayActivity.this, "购买成功");
                SharePreUtils.setMoney(PayActivity.this, result + "");
                String hasBuy = SharePreUtils.getHasBuy(PayActivity.this);
                if ("0".equals(hasBuy)) {
                    SharePreUtils.setHasBuy(PayActivity.this, "1");
                }

                Intent intent = new Intent();
                intent.putExtra("classId", classId);
                intent.putExtra("exam_category_id", exam_category_id);
                intent.putExtra("orderMoney", orderMoney);
                setResult(resultCode, intent);
                PayActivity.this.finish();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }

    /**
     * Resets all three icons to unselected before marking the tapped one, so only one method ever
     * shows as chosen.
     */
    private void selectPay(ImageView iv, int Index) {
        iv_alpay.setImageResource(R.mipmap.weixz);
        iv_upay.setImageResource(R.mipmap.weixz);
        iv_wechatpay.setImageResource(R.mipmap.weixz);
        iv.setImageResource(R.mipmap.yixz);
        payType = Index;
    }


    /**
     * 获取充值订单
     */
    private void getCharge() {
        showAlert(this, "支付加载中");
        // Asks for a top-up of the shortfall finalMoney. The returned string is kept as chargeNo
        // and passed on to ping.
        PayTask.getCharge(finalMoney, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                chargeNo = result;
                ping(result);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }

    private void ping(String orderNo) {
        showAlert(this, "");
        // The channel stays empty when payType is 0. The submit handler returns before getCharge
        // in that case, so this point is not reached.
        String channel = "";
        if (payType == TYPE_ALIPAY) {
            channel = "alipay";
        } else if (payType == TYPE_UPAY) {
            channel = "upacp";
        } else if (payType == TYPE_WECHATPAY) {
            channel = "wx";
        }

        // The amount is in fen and rounded like above, e.g. 20.5 becomes 2050.
        PayTask.ping(orderNo, channel, (int) Math.round(finalMoney * 100), new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                // An empty reply shows an error and stops before the payment SDK is started.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.shotMsg(PayActivity.this, "获取支付信息失败");
                    return;
                }
                // If parsing the id fails, the error is only printed. createPayment still runs,
                // and chargeId keeps its earlier value.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    chargeId = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Starts the Pingpp payment screen. Its outcome comes back in onActivityResult
                // with REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(PayActivity.this, result);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }

    /**
     * 充值通知
     */
    public void recharge() {
        // Reports the finished top-up with chargeId and chargeNo, and stores the balance string
        // the server returns. It then calls getOrderInfo to buy the course from that new balance.
        showAlert(this, "");
        PayTask.recharge(chargeId, chargeNo, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                SharePreUtils.setMoney(PayActivity.this, result);
                getOrderInfo();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Pingpp request code is handled. Of the pay_result strings, only "success" moves
        // on to recharge; fail, cancel and invalid just show a message, and any other value is
        // ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the data intent is taken to carry extras holding pay_result.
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
