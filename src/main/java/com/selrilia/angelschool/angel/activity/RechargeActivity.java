/*
 * Offers two ways to add to the account balance. For a study card, clickRecharge checks the card
 * number and password, getCardMoney looks up the card value and asks for confirmation,
 * cardRecharge activates the card, and getBalance refreshes the stored and shown balance. For
 * online payment, a row tap sets payType, clickPay validates the amount into money, getCharge gets
 * an order number into chargeNo, and ping gets a charge JSON whose id goes into chargeId before
 * Pingpp.createPayment starts the payment. onActivityResult calls recharge on "success", which
 * sends chargeId and chargeNo to the server, so those fields must already have been set by the
 * earlier steps.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.net.PayTask;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private EditText etNumber;
    private EditText etPass;
    private Button btnRecharge;
    private EditText etMoney;
    private LinearLayout llAlipay;
    private LinearLayout llWechatpay;
    private LinearLayout llUpay;
    private Button btnPay;
    private ImageView ivAlipay;
    private ImageView ivWechatpay;
    private ImageView ivUpay;
    private TextView tvBalance;

    /**
     * 0 means no channel has been chosen; clickPay refuses to continue until a row sets PAY_ALI,
     * PAY_WECHAT or PAY_U.
     */
    private int payType = 0;

    private static final int PAY_ALI = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_U = 3;

    /**
     * Set by clickPay and read again in ping to compute the amount in hundredths, so it carries
     * the validated amount between the two steps.
     */
    private double money;
    private String chargeId;
    private String chargeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_new);

        initHToolBar("充值", R.mipmap.gmjl);
        initView();
    }

    private void initView() {
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        // Shows the balance stored on the device; the server value is fetched only after a card
        // recharge or returned by recharge.
        tvBalance.setText("¥" + SharePreUtils.getMoney(this));

        etNumber = (EditText) findViewById(R.id.et_number);
        etPass = (EditText) findViewById(R.id.et_pass);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);

        etMoney = (EditText) findViewById(R.id.et_money);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        llWechatpay = (LinearLayout) findViewById(R.id.ll_wechatpay);
        llUpay = (LinearLayout) findViewById(R.id.ll_upay);
        btnPay = (Button) findViewById(R.id.btn_pay);

        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        ivWechatpay = (ImageView) findViewById(R.id.iv_wechatpay);
        ivUpay = (ImageView) findViewById(R.id.iv_upay);

        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_ALI;
                selectPay(ivAlipay);
            }
        });

        llWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_WECHAT;
                selectPay(ivWechatpay);
            }
        });

        llUpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_U;
                selectPay(ivUpay);
            }
        });

        //  ==========================学习卡充值==========================
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRecharge();
            }
        });


        //  ==========================在线充值==========================
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPay();
            }
        });
    }

    /**
     * Resets all three icons to the unselected image and then marks the tapped one, so only one
     * channel appears selected.
     */
    private void selectPay(ImageView iv) {
        ivAlipay.setImageResource(R.mipmap.weixz);
        ivWechatpay.setImageResource(R.mipmap.weixz);
        ivUpay.setImageResource(R.mipmap.weixz);

        iv.setImageResource(R.mipmap.yixz);
    }

    private void clickRecharge() {
        final String number = etNumber.getText().toString().trim();
        final String pass = etPass.getText().toString().trim();

        if (TextUtils.isEmpty(number)) {
            ToastUtils.shotMsg(this, "请填写学习卡卡号");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtils.shotMsg(this, "请填写学习卡密码");
        } else {
            // Only the card number is sent for the value lookup; the password is sent later by
            // cardRecharge after the user confirms.
            getCardMoney();
        }
    }

    /**
     * Runs after a card is activated: saves and shows the new balance, then opens a dialog whose
     * confirm clears the card fields and opens the purchase history.
     */
    private void getBalance() {
        UserTask.getBalance(new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double result) {
                SharePreUtils.setMoney(RechargeActivity.this, "" + result);
                tvBalance.setText("¥" + result);
                ConfirmDialog dialog = ConfirmDialog.newInstance("充值成功！", "您的充值已成功，您的账号余额为：" + result + "元");
                dialog.show(getSupportFragmentManager(), RechargeActivity.class.getSimpleName());
                dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                    @Override
                    public void next() {
                        etNumber.setText("");
                        etPass.setText("");
                        startActivity(new Intent(RechargeActivity.this, BuyHistoryListActivity.class));
                    }
                });
            }

            @Override
            public boolean onError(ErrorStatus es) {
                ToastUtils.shotMsg(RechargeActivity.this, "获取余额失败");
                return false;
            }
        });
    }

    private void getCardMoney() {
        // The card number is read again from the field; on error nothing is shown here and the
        // flow stops.
        UserTask.getCardMoney(etNumber.getText().toString().trim(), new HttpCallBack.CommonCallback<Double>() {
            @Override
            public void onSuccessData(Double result) {
                ConfirmDialog dialog = ConfirmDialog.newInstance("请确认您的充值！", "您的充值卡金额为¥" + result + "元，是否立即充值？");
                dialog.show(getSupportFragmentManager(), RechargeActivity.class.getSimpleName());
                dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                    @Override
                    public void next() {
                        cardRecharge();
                    }
                });
            }

            @Override
            public boolean onError(ErrorStatus es) {
                return false;
            }
        });
    }

    /**
     * Reads the fields again at confirmation time, so edits made while the dialog was open are
     * what get sent.
     */
    private void cardRecharge() {
        final String number = etNumber.getText().toString().trim();
        final String pass = etPass.getText().toString().trim();

        showAlert(this, "充值");
        UserTask.activeCard(number, pass, -1, new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object result) {
                hidenAlert();
                getBalance();
            }

            @Override
            public boolean onError(ErrorStatus es) {
                hidenAlert();
                return false;
            }
        });
    }

    private void clickPay() {
        if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            ToastUtils.shotMsg(this, "请输入充值金额");
        } else {
            try {
                // Text that does not parse, such as "abc", shows an input error and stops here;
                // values such as "0" or "-5" parse and are refused below.
                money = Double.parseDouble(etMoney.getText().toString().trim());
            } catch (Exception e) {
                ToastUtils.shotMsg(this, "输入有误");
                return;
            }
            // The channel check comes before the amount check, so a missing channel is reported
            // first even when the amount is also invalid.
            if (payType == 0) {
                ToastUtils.shotMsg(this, "请选择一种支付方式");
            } else if (money <= 0) {
                ToastUtils.shotMsg(this, "不合法金额");
            } else {
                getCharge(money);
            }
        }
    }

    private void getCharge(double money) {

        showAlert(this, "支付加载中");
        PayTask.getCharge(money, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                // The order number is kept for recharge after payment and also passed to ping.
                chargeNo = result;
                ping(result);
            }

            @Override
            public boolean onError(ErrorStatus es) {
                hidenAlert();
                return false;
            }
        });
    }

    private void ping(String orderNo) {
        showAlert(this, "");
        // payType is nonzero here because clickPay already checked it, so one of the three channel
        // names is chosen.
        String channel = "";
        if (payType == PAY_ALI) {
            channel = "alipay";
        } else if (payType == PAY_U) {
            channel = "upacp";
        } else if (payType == PAY_WECHAT) {
            channel = "wx";
        }
        // The amount goes in hundredths, rounded: 66.6 becomes 6660.
        PayTask.ping(orderNo, channel, (int) Math.round(money * 100), new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.shotMsg(RechargeActivity.this, "获取支付信息失败");
                    return;
                }

                // If the result is not JSON or has no "id", chargeId keeps its previous value, yet
                // createPayment below still runs with the raw result.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    chargeId = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Starts the payment flow; its outcome comes back through onActivityResult with
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(RechargeActivity.this, result);
            }

            @Override
            public boolean onError(ErrorStatus es) {
                hidenAlert();
                return false;
            }
        });
    }

    /**
     * Called from onActivityResult after a successful payment; sends the chargeId from ping and
     * the chargeNo from getCharge, and stores the returned string as the new balance.
     */
    public void recharge() {
        showAlert(this, "");
        PayTask.recharge(chargeId, chargeNo, new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                hidenAlert();
                SharePreUtils.setMoney(RechargeActivity.this, result);
                tvBalance.setText("¥" + result);
                ToastUtils.shotMsg(RechargeActivity.this, "充值完成");
                etMoney.setText("");
                // After a completed top-up the amount field is cleared and the purchase history
                // opens.
                startActivity(new Intent(RechargeActivity.this, BuyHistoryListActivity.class));
            }

            @Override
            public boolean onError(ErrorStatus es) {
                hidenAlert();
                ToastUtils.shotMsg(RechargeActivity.this, "充值失败");
                return false;
            }
        });
    }


    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         *  处理返回值
         *  "success" - 支付成功
         *  "fail"    - 支付失败
         *  "cancel"  - 取消支付
         *  "invalid" - 支付插件未安装
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

            // With RESULT_OK the outcome string is in the "pay_result" extra; a string other than
            // the four listed shows nothing. RESULT_CANCELED is reported as a cancel, and other
            // result codes are ignored.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    // 判断返回值是否为成功

                    ToastUtils.shotMsg(this, "支付成功");
                    // Only a "success" result credits the balance on the server; the other
                    // outcomes only show a message.
                    recharge();

                } else if ("fail".equals(result)) {

                    ToastUtils.shotMsg(this, "支付失败");
                } else if ("cancel".equals(result)) { // 取消支付

                    ToastUtils.shotMsg(this, "取消支付");
                } else if ("invalid".equals(result)) { // 支付插件未安装

                    ToastUtils.shotMsg(this, "支付插件未安装");
                }
            } else if (resultCode == RESULT_CANCELED) { // 取消支付
                ToastUtils.shotMsg(this, "取消支付");
            }
        }
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // The toolbar's right-hand action opens the purchase history.
        startActivity(new Intent(this, BuyHistoryListActivity.class));
    }
}
