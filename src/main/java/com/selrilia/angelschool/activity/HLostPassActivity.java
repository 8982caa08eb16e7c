/*
 * Lets a user set a new password using a phone number and an SMS code. Requesting a code runs
 * UserTask.checkMobile, then UserTask.getCode, and on success starts a one-second countdown that
 * keeps the code button disabled. The time field, setTime and the handler share the countdown
 * state. Submitting validates the fields and sends mobile, code and new password to
 * UserTask.setNewPass, closing the screen on success.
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
import com.selrilia.angelschool.net.UserTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.ToastUtils;

public class HLostPassActivity extends BaseActivity {
    private EditText etMobile, etCode, etNewPass, etNewPass2;
    private Button submit, btnCode;
    /**
     * Seconds left in the countdown. setTime resets it to 60 when the countdown ends, so every
     * later request counts down from 60 again.
     */
    private int time = 60;
    /**
     * Message 1 shows the remaining seconds and schedules the next tick one second later. Message
     * 2 restores the label and enables the button; nothing further is posted, so the chain stops
     * there.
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
     * One countdown tick. From 60 the labels run 59 down to 0, then one more tick finds time at 0,
     * resets it and sends message 2. The button therefore comes back about 61 seconds after the
     * code was sent.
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
    protected void onDestroy() {
        // Drops queued ticks and messages so no countdown step reaches btnCode or setTime after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_lost_pass);
        initHToolBar("忘记密码");
        etMobile = (EditText) findViewById(R.id.mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        etNewPass = (EditText) findViewById(R.id.et_newpass);
        etNewPass2 = (EditText) findViewById(R.id.et_newpass2);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPass();
            }
        });
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            Toast.makeText(HLostPassActivity.this, "手机号不能为空", Toast.LENGTH_LONG)
                    .show();
        } else {
            UserTask.checkMobile(etMobile.getText().toString().trim(), true, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    // The button is not disabled before checkMobile, so several taps can start
                    // several checks. Only a success that finds the button still enabled goes on
                    // to request a code; later ones return here.
                    if (!btnCode.isEnabled()) return;
                    btnCode.setEnabled(false);
                    btnCode.setText("获取中...");
                    btnCode.setTextColor(Color.WHITE);
                    UserTask.getCode(etMobile.getText().toString().trim(),
                            new HttpCallBack.CommonCallback<String>() {
                                @Override
                                public void onSuccessData(String result) {
                                    Toast.makeText(HLostPassActivity.this, result, Toast.LENGTH_LONG).show();
                                    // The first tick runs one second after the code is sent. The
                                    // handler keeps the countdown going from there.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setTime();
                                        }
                                    }, 1000);
                                }

                                @Override
                                public boolean onError(ErrorStatus status) {
                                    // A failed send restores the button at once, with no
                                    // countdown, so the user can ask again.
                                    btnCode.setEnabled(true);
                                    btnCode.setText("获取验证码");
                                    btnCode.setTextColor(Color.WHITE);
                                    return false;
                                }
                            });
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // A failed number check leaves the button as it was, since this path never
                    // disabled it.
                    return false;
                }
            });
        }
    }

    /**
     * 重置密码
     */
    private void resetPass() {
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String newPass = etNewPass.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so only one message shows. The
        // confirmation is compared after trimming, so "abc " matches "abc".
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.shotMsg(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.shotMsg(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(newPass)) {
            ToastUtils.shotMsg(this, "新密码不能为空");
        } else if (!etNewPass2.getText().toString().trim().equals(newPass)) {
            ToastUtils.shotMsg(this, "两次密码输入不一致");
        } else {
            showAlert(HLostPassActivity.this, "正在提交");
            UserTask.setNewPass(mobile, code, newPass, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    hidenAlert();
                    ToastUtils.shotMsg(HLostPassActivity.this, "新密码设置成功");
                    etMobile.setText("");
                    etCode.setText("");
                    etNewPass.setText("");
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    hidenAlert();
                    return false;
                }
            });
        }
    }
}
