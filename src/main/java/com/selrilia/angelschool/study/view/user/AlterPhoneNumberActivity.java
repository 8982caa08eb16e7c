/*
 * Lets the user change the mobile number on their account. The code button validates the typed
 * number, calls angel.net.UserTask.checkMobile, and only after that succeeds requests a
 * verification code and starts a 60-second countdown on the button. onSubmit validates the number
 * and code, sends them through study.net.UserTask.alterUserPhone, and on a "success" status stores
 * the new mobile in the saved user. It then offers a dialog that clears the stored user and opens
 * HLoginCodeActivity. initView assigns every field that onSubmit uses, so it must run before any
 * submit.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

public class AlterPhoneNumberActivity extends BaseActivity{

    private EditText et_verify_code, et_user_name;
    private Button mCode;
    /**
     * Counts 60000 ms in 1000 ms ticks and shows the remaining seconds on the button; it is
     * started only after a code has been sent.
     */
    private CountDownTimer mCountDownTimer;
    private ProgressDialog progressDialog;
    /**
     * Read from SharePreUtils in initView, then changed and saved again by onSubmit after a
     * successful change.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return R.layout.activity_alter_phonenumber;
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("修改手机号码");

        et_verify_code = (EditText) findViewById(R.id.et_verify_code);//验证码
        et_user_name = (EditText) findViewById(R.id.et_user_name);//手机号码

        //获取验证码
        mCode = (Button) findViewById(R.id.btn_get_verify_code);

        //设置验证码重新获取倒计时
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 45999 ms remaining is shown as 重新获取(45).
                mCode.setText("重新获取(" + (l / 1000) + ")");
            }

            @Override
            public void onFinish() {
                mCode.setText("获取验证码");
                // After a successful send, this is the only place that enables the button again.
                setButtonEnable(true);
            }
        };

        user = SharePreUtils.readUserInfo(this);

        mCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1. 禁用按钮点击
                setButtonEnable(false);
                // 2. 判断是否为空，不为空，判断格式是否正确
                final String phone = et_user_name.getText().toString().trim();
                // The button was disabled first, so every early return must enable it again or it
                // stays locked.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号码不能为空");
                    setButtonEnable(true);
                    return;
                }
                boolean isPhoneNumber = MyTextUtil.isPhoneNumber(phone);
                if (!isPhoneNumber) {
                    showToast("请输入正确的手机号");
                    setButtonEnable(true);
                    return;
                }
                mCode.setText("正在获取...");
                closeInput();
                // The code is requested only when checkMobile succeeds. A failure at either step
                // restores the label and enables the button.
                UserTask.checkMobile(phone, false, new HttpCallBack.CommonCallback<Object>() {
                    @Override
                    public void onSuccessData(Object entity) {
                        UserTask.getCode(phone, new HttpCallBack.CommonCallback<String>() {
                            @Override
                            public void onSuccessData(String result) {
                                // 3. 显示倒计时
                                mCountDownTimer.start();
                                showToast(result);
                                // Keeps the button disabled while the countdown runs; onFinish
                                // enables it again.
                                setButtonEnable(false);
                            }

                            @Override
                            public boolean onError(ErrorStatus msg) {
                                setButtonEnable(true);
                                mCode.setText("获取验证码");
                                return false;
                            }
                        });
                    }

                    @Override
                    public boolean onError(ErrorStatus msg) {
                        setButtonEnable(true);
                        mCode.setText("获取验证码");
                        return false;
                    }
                });
            }
        });

        // Built once and reused for every submit; tapping outside does not dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在修改手机号码");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void onSubmit(View view) {
        // Unlike the code button, this value is not trimmed, so surrounding spaces reach
        // isPhoneNumber and the request.
        final String phone = et_user_name.getText().toString();
        String code = et_verify_code.getText().toString();
        if (phone.isEmpty() || !MyTextUtil.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        closeInput();
        progressDialog.show();
        // Fully qualified because it is a different UserTask class from the imported angel.net one
        // used for the code requests.
        com.selrilia.angelschool.study.net.UserTask.alterUserPhone(phone, code, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg msg) {
                // Dismissed first so the dialog closes whatever the status is.
                progressDialog.dismiss();
                // Only the exact status "success" counts; any other status just shows the server
                // message.
                if (msg.getStatus().equals("success")) {
                    user.setMobile(phone);
                    // The new number is saved right away, before the user confirms. Confirming
                    // then clears all stored user info.
                    SharePreUtils.saveUserInfo(AlterPhoneNumberActivity.this, user);
                    et_user_name.setText("");
                    et_verify_code.setText("");
                    final ConfirmDialog dialog = ConfirmDialog.newInstance("账号修改成功！", "您的账号修改成功，请使用新账号登录，点击确定自动跳转登录页面。");
                    dialog.show(getSupportFragmentManager(), "ModifyPasswordActivity");
                    dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                        @Override
                        public void next() {
                            // Clears the saved user, then opens the login screen. This activity is
                            // not finished here.
                            SharePreUtils.clearUserInfo(AlterPhoneNumberActivity.this);
                            Intent intent = new Intent(AlterPhoneNumberActivity.this, HLoginCodeActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    showToast(msg.getMsg());
                }
            }

            @Override
            public boolean onError(ErrorStatus msg) {
                progressDialog.dismiss();
                return false;
            }
        });
    }

    private void setButtonEnable(boolean isEnable) {
        mCode.setEnabled(isEnable);
    }

}
