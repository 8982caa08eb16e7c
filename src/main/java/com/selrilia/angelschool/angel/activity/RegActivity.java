/*
 * Registers a user by phone number. The code button checks the number with the server, requests a
 * verification code, and then starts a countdown shown on the button. Submit sends phone, code,
 * name and password to reg, and on success autoLogin logs in with the same phone and password,
 * stores the user data through SharePreUtils, sets result 101 and finishes. The countdown is a
 * loop between setTime and the handler: each tick lowers time and posts message 1, which updates
 * the label and schedules setTime again one second later; message 2 ends the loop. onDestroy
 * removes pending work so the loop stops with the activity.
 */
package com.selrilia.angelschool.angel.activity;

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

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class RegActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private EditText etName;
    private Button btnCode;
    private Button btnSubmit;
    private EditText etPass;

    /**
     * Seconds left in the countdown; reset to 60 when it finishes so the next request starts from
     * the full count.
     */
    private int time = 60;

    /**
     * Built without a Looper argument while the activity is created, so messages and posted
     * runnables run on the main thread and may touch btnCode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the remaining seconds, for example "重新获取(59)" after the first tick.
                    btnCode.setText("重新获取(" + time + ")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTime();
                        }
                    }, 1000);
                    break;
                case 2:
                    btnCode.setText("获取验证码");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    btnCode.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Starting from 60, the first call makes 59 and posts message 1; after 60 such ticks time is
     * 0, and the next call resets it to 60 and posts message 2, which schedules nothing, ending
     * the loop about 61 seconds after the code request succeeded.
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
        setContentView(R.layout.activity_reg);
        initHToolBar("注册护考课堂");

        initView();
    }

    @Override
    protected void onDestroy() {
        // Without this, delayed setTime runnables would keep firing after the activity is gone and
        // touch its button.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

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

                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(RegActivity.this, "手机不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // The mobile number is checked with the server before a code is requested; on
                // error the button is enabled again.
                btnCode.setEnabled(false);
                UserTask.checkMobile(etPhone.getText().toString().trim(), false, new HttpCallBack.CommonCallback() {
                    @Override
                    public void onSuccessData(Object result) {

                        btnCode.setText("获取中...");
                        btnCode.setTextColor(Color.WHITE);
                        // The button stays disabled through the whole countdown until message 2
                        // enables it again.
                        btnCode.setEnabled(false);

                        UserTask.getCode(etPhone.getText().toString().trim(), new HttpCallBack.CommonCallback<String>() {
                            @Override
                            public void onSuccessData(String result) {
                                // The countdown starts only after the code request succeeds, and
                                // the server's result text is shown as a toast.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTime();
                                    }
                                }, 1000);
                                Toast.makeText(RegActivity.this, result, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public boolean onError(ErrorStatus es) {
                                // Restores the label and enables the button so the user can
                                // request a code again.
                                btnCode.setEnabled(true);
                                btnCode.setText("获取验证码");
                                btnCode.setTextColor(Color.WHITE);
                                return false;
                            }
                        });
                    }

                    @Override
                    public boolean onError(ErrorStatus es) {
                        btnCode.setEnabled(true);
                        return false;
                    }
                });
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reg();
            }
        });
    }

    private void reg() {
        final String account = etPhone.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        final String name = etName.getText().toString().trim();
        final String pass = etPass.getText().toString().trim();

        // All four fields are required; values are trimmed, so whitespace-only input counts as
        // empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "必填项不能为空", Toast.LENGTH_LONG).show();
        } else {
            showAlert(this, "正在注册");
            UserTask.reg(
                    account,
                    code,
                    name,
                    pass,
                    new HttpCallBack.CommonCallback<String>() {
                        @Override
                        public void onSuccessData(String result) {
                            hidenAlert();
                            ToastUtils.shotMsg(RegActivity.this, "注册成功");
                            // Login reads the phone and password fields again rather than reusing
                            // the values sent to reg.
                            autoLogin();
                        }

                        @Override
                        public boolean onError(ErrorStatus es) {
                            hidenAlert();
                            return false;
                        }
                    });
        }
    }

    private void autoLogin() {
        String userName = etPhone.getText().toString().trim();
        String userPass = etPass.getText().toString().trim();

        // reg already checked these fields, so this only triggers if they were cleared while
        // registration was in progress.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass)) {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            showAlert(this, "正在登录");
            UserTask.login(userName, userPass, new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User result) {
                    hidenAlert();
                    ToastUtils.longMsg(RegActivity.this, "登录成功");
                    // Saves the returned profile, access token, user id as session key, purchase
                    // flag and balance to shared preferences before finishing.
                    SharePreUtils.setName(RegActivity.this, result.getName());
                    SharePreUtils.setNickName(RegActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(RegActivity.this, result.getMobile());
                    SharePreUtils.setEmail(RegActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(RegActivity.this, result.getHead_img());
                    SharePreUtils.setAccessToken(RegActivity.this, result.getAccess_token());
                    SharePreUtils.setSessionKey(RegActivity.this, result.getId());
                    SharePreUtils.setHasBuy(RegActivity.this, result.getHas_classes());
                    SharePreUtils.setMoney(RegActivity.this, result.getMoney());

                    // Result code 101 is passed back to the activity that started this one for a
                    // result.
                    setResult(101);
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus es) {
                    hidenAlert();
                    return false;
                }
            });
        }
    }
}
