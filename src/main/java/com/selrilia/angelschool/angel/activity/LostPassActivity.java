/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. getCode
 * disables btnCode, checks the number with UserTask.checkMobile and requests a code with
 * UserTask.getCode. On success it starts a one-second countdown, in which setTime and the handler
 * share the time field and re-enable the button when the count ends. resetPass validates the three
 * fields in order and calls UserTask.setNewPass, clearing the form and closing on success.
 */
package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.ToastUtils;

/**
 * ================================================
 * 忘记密码
 * <p/>
 * ================================================
 */
public class LostPassActivity extends BaseActivity {
    private EditText etMobile, etCode, etNewPass;
    private Button submit, btnCode;
    /**
     * Seconds remaining before a new code may be requested; it is reset to 60 once the countdown
     * ends.
     */
    private int time=60;
    /**
     * Each call moves the countdown by one step: time above 0 is decremented and shown via message
     * 1, while time 0 is reset to 60 and message 2 ends the countdown. From 60 that gives ticks 59
     * to 0, then one more step to re-enable the button.
     */
    private void setTime(){
        if(time>0){
            time--;
            handler.sendEmptyMessage(1);
        }else {
            time=60;
            handler.sendEmptyMessage(2);
        }
    }
    /**
     * Case 1 posts the next setTime a second later, so the handler and setTime keep calling each
     * other until setTime sends 2.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    btnCode.setText("重新获取("+time+")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTime();
                        }
                    },1000);
                    break;
                case 2:
                    btnCode.setText("获取验证码");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    // Together with the getCode error paths, this is the only place that enables
                    // the button again.
                    btnCode.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_pass);
        initHToolBar("忘记密码");

        etMobile = (EditText) findViewById(R.id.mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        etNewPass = (EditText) findViewById(R.id.et_newpass);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPass();
            }
        });
        btnCode=(Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears queued countdown steps so none run against the views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The number is checked before a code is requested. The button is disabled while that
     * check is pending and enabled again if it fails.
     */
    private void getCode(){
        if(TextUtils.isEmpty(etMobile.getText().toString().trim())){
            Toast.makeText(LostPassActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        }else {
            // Disabling before the check stops repeated taps from starting parallel checks while
            // one is pending.
            btnCode.setEnabled(false);
            UserTask.checkMobile(etMobile.getText().toString().trim(), true, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    btnCode.setEnabled(false);
                    // The label shows the sending state until getCode answers.
                    btnCode.setText("获取中...");
                    btnCode.setTextColor(0xffffffff);
                    // The number is read from the field again, so an edit made during the check is
                    // the number that gets the code.
                    UserTask.getCode(etMobile.getText().toString().trim(), new HttpCallBack.CommonCallback<String>() {
                        @Override
                        public void onSuccessData(String result) {
                            Toast.makeText(LostPassActivity.this, result, Toast.LENGTH_LONG).show();
                            // The first visible countdown tick comes one second after the send
                            // succeeds.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTime();
                                }
                            },1000);
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            // A failed send returns the button to its idle label and state without
                            // starting a countdown.
                            btnCode.setEnabled(true);
                            btnCode.setText("获取验证码");
                            btnCode.setTextColor(0xffffffff);
                            return false;
                        }
                    });
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    btnCode.setEnabled(true);
                    return false;
                }
            });
        }
    }

    private void resetPass() {
        String mobile = etMobile.getText().toString().trim();
        String mCode = etCode.getText().toString().trim();
        String newPass = etNewPass.getText().toString().trim();
        // Checks run in field order and only the first empty field is reported; for example, a
        // blank number and a blank code show only the number message.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.shotMsg(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(mCode)) {
            ToastUtils.shotMsg(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(newPass)) {
            ToastUtils.shotMsg(this, "新密码不能为空");
        } else {
            showAlert(this, "正在提交");
            // The trimmed values are sent, so leading or trailing spaces in the new password are
            // dropped.
            UserTask.setNewPass(mobile, mCode, newPass, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    hidenAlert();
                    ToastUtils.shotMsg(LostPassActivity.this, "新密码设置成功");
                    // Fields are cleared before finishing. The activity closes only on success; on
                    // failure it stays open with the input intact.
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
