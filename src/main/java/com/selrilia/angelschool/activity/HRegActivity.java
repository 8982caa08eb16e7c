/*
 * Registration screen taking phone, SMS code, name and password. The code button calls
 * UserTask.checkMobile and then UserTask.getCode, and on success runs a one-second countdown
 * through the time field, setTime and the handler. Submitting calls UserTask.reg. On success,
 * autoLogin signs in with the same phone and password, writes the returned user data to
 * SharePreUtils, sets result 101 and finishes. onDestroy clears pending handler work so no tick
 * runs after the views are gone.
 */
package com.selrilia.angelschool.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.bean.User;
import com.selrilia.angelschool.net.UserTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.SharePreUtils;
import com.selrilia.angelschool.utils.ToastUtils;

public class HRegActivity extends BaseActivity {

    private EditText etPhone, etCode, etName, etPass;
    private Button btnCode, btnSubmit;

    /**
     * Seconds left in the countdown. It is reset to 60 when the countdown ends, so each new code
     * request counts down from 60.
     */
    private int time = 60;
    /**
     * Message 1 shows the remaining seconds and schedules the next setTime one second later.
     * Message 2 restores the label and re-enables the button; nothing further is posted, so the
     * chain ends.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://倒计时中
                    btnCode.setText("重新获取(" + time + ")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTime();
                        }
                    }, 1000);
                    break;
                case 2://倒计时结束
                    btnCode.setText("获取验证码");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    btnCode.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * From 60 the labels run 59 down to 0. One more tick then resets time and sends message 2, so
     * the button stays disabled about 61 seconds after a code is sent.
     */
    private void setTime() {
        if (time > 0) {
            time--;
            handler.sendEmptyMessage(1);
        } else {
            time = 60;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_reg);
        initHToolBar("注册");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes queued ticks and messages so the countdown cannot reach btnCode after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etName = (EditText) findViewById(R.id.et_name);
        etPass = (EditText) findViewById(R.id.et_pass);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number is rejected locally without a request, and the button stays
                // enabled.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(HRegActivity.this, "手机不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // The code is requested only after the number check succeeds. On failure the
                    // button is enabled again.
                    btnCode.setEnabled(false);
                    UserTask.checkMobile(etPhone.getText().toString().trim(), false, new HttpCallBack.CommonCallback() {
                        @Override
                        public void onSuccessData(Object result) {
                            btnCode.setText("获取中...");
                            btnCode.setTextColor(Color.WHITE);
                            btnCode.setEnabled(false);
                            UserTask.getCode(etPhone.getText().toString().trim(),
                                    new HttpCallBack.CommonCallback<String>() {

                                        @Override
                                        public void onSuccessData(String result) {
                                            // The countdown starts one second after the code is
                                            // sent. The button stays disabled from the tap until
                                            // the countdown ends.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setTime();
                                                }
                                            }, 1000);
                                            Toast.makeText(HRegActivity.this, result, Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public boolean onError(ErrorStatus status) {
                                            // A failed send restores the button at once, without a
                                            // countdown.
                                            btnCode.setEnabled(true);
                                            btnCode.setText("获取验证码");
                                            btnCode.setTextColor(Color.WHITE);
                                            return false;
                                        }
                                    });
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            // A failed number check only re-enables the button, because its label
                            // was not changed on this path.
                            btnCode.setEnabled(true);
                            return false;
                        }
                    });
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reg();
            }
        });
    }

    /*注册*/
    private void reg() {
        String account = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String pass = etPass.getText().toString().trim();
        // All four fields are required and checked together, so one message covers any empty
        // field. The trimmed password sent here is the same value autoLogin reads back.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            Toast.makeText(HRegActivity.this, "必填项不能为空", Toast.LENGTH_LONG).show();
        } else {
            showAlert(HRegActivity.this, "正在注册");
            UserTask.reg(account, code, name, pass, new HttpCallBack.CommonCallback<String>() {
                @Override
                public void onSuccessData(String result) {
                    hidenAlert();
                    ToastUtils.shotMsg(HRegActivity.this, "注册成功");
                    // The new account is logged in right away using the phone and password still
                    // in the fields.
                    autoLogin();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    hidenAlert();
                    return false;
                }
            });
        }
    }

    /*登陆*/
    private void autoLogin() {
        // The fields are read again rather than passed in from reg. Login therefore uses whatever
        // the fields hold when registration succeeds.
        String userName = etPhone.getText().toString().trim();
        String userPass = etPass.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass)) {
            Toast.makeText(HRegActivity.this, "账号或密码不能为空", Toast.LENGTH_LONG)
                    .show();
        } else {
            showAlert(HRegActivity.this, "正在登录");
            UserTask.login(userName, userPass, new HttpCallBack.CommonCallback<User>() {

                @Override
                public void onSuccessData(User result) {
                    hidenAlert();
                    ToastUtils.longMsg(HRegActivity.this, "登录成功");
                    // Each user field from the login response is stored before the result is set.
                    // The user id is stored through setSessionKey.
                    SharePreUtils.setName(HRegActivity.this, result.getName());
                    SharePreUtils.setNickName(HRegActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(HRegActivity.this, result.getMobile());
                    SharePreUtils.setEmail(HRegActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(HRegActivity.this, result.getHead_img());
                    SharePreUtils.setAccessToken(HRegActivity.this, result.getAccess_token());
                    SharePreUtils.setSessionKey(HRegActivity.this, result.getId());
                    SharePreUtils.setHasBuy(HRegActivity.this, result.getHas_classes());
                    SharePreUtils.setMoney(HRegActivity.this, result.getMoney());
                    // Result code 101 is set before finish so the calling activity receives it.
                    setResult(101);
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // On login failure the dialog closes but the screen stays open, even though
                    // registration has already succeeded.
                    hidenAlert();
                    return false;
                }
            });
        }
    }

}
