/*
 * Password reset screen that works with ForgetPwdPresenter. The activity creates the presenter
 * with itself in onCreate. The presenter pulls the mobile, code and password through the
 * IForgetPwdView getters and reports back through getCodeFinish and changePwdFinish. One onClick
 * serves both buttons: it validates input, locks the code button or shows progress, and then calls
 * the presenter.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.presenter.user.ForgetPwdPresenter;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener ,IForgetPwdView{


    private EditText mobile_et,code_et,pwd_et;
    private ForgetPwdPresenter mForgetPwdPresenter;
    /**
     * Set in onClick only for validation; the presenter's getters read the EditTexts again rather
     * than these fields.
     */
    private String mobile,code,password;
    private Button getCode;
    private CountDownTimer mCountDownTimer;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForgetPwdPresenter = new ForgetPwdPresenter(this);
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
        return R.layout.activity_forget_pwd;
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
        initHToolBar("忘记密码");

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("正在找回密码...");
        mProgress.setCanceledOnTouchOutside(false);
        getCode = (Button) findViewById(R.id.login_message_get_code);
        getCode.setOnClickListener(this);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        code_et = (EditText) findViewById(R.id.code_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        //设置验证码重新获取倒计时
        mCountDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long l) {
                // Integer division: 30500 ms remaining shows 重新获取(30).
                getCode.setText("重新获取(" + (l / 1000) + ")");
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
            }
        };
    }

    /**
     * 点击控件获取验证码 或者提交修改密码请求
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Read and trimmed before the switch, so both buttons validate the same value.
        mobile = mobile_et.getText().toString().trim();
        closeInput();
        switch (view.getId()){
            case R.id.login_message_get_code:
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号码不能为空");
                    // break leaves the switch, and nothing runs after it, so this acts as an early
                    // return.
                    break;
                }
                boolean isPhoneNumber = MyTextUtil.isPhoneNumber(mobile);
                if (!isPhoneNumber) {
                    showToast("请输入正确的手机号");
                    break;
                }
                // Disabled before the request so repeated taps do not send twice. getCodeFinish or
                // the countdown's onFinish enables it again.
                getCode.setEnabled(false);
                mForgetPwdPresenter.getCode();
                break;
            case R.id.sure_btn:
                code = code_et.getText().toString().trim();
                password = pwd_et.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号码不能为空");
                    break;
                }

                if (!MyTextUtil.isPhoneNumber(mobile)) {
                    showToast("请输入正确的手机号");
                    break;
                }
                if(TextUtils.isEmpty(code)){
                    showToast("验证码不能为空");
                    break;
                }
                if(TextUtils.isEmpty(password)){
                    showToast("新密码不能为空");
                    break;
                }
                // Shown before the request; changePwdFinish dismisses it.
                mProgress.show();
                mForgetPwdPresenter.forgetPwdNew();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is set to null only when the dialog was showing, which is why changePwdFinish
        // checks for null.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        super.onDestroy();
    }

    @Override
    public String getMobile() {
        return mobile_et.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return code_et.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pwd_et.getText().toString().trim();
    }

    @Override
    public void getCodeFinish(Msg msg) {
        showToast(msg.getMsg());
        // Three outcomes: status "error" enables the button again; otherwise isSuccess true starts
        // the countdown and false enables the button again. The toast shows in every case.
        if (!msg.getStatus().equals("error")) {
            if (msg.isSuccess()) {
                // 显示倒计时
                mCountDownTimer.start();
            } else {
                // 验证码发送失败，允许重新发送
                getCode.setEnabled(true);
            }
        } else {
            // 验证码发送失败，允许重新发送
            getCode.setEnabled(true);
        }
    }

    @Override
    public void changePwdFinish(Msg msg) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        showToast(msg.getMsg());
        // Only a "success" status closes the screen; any other status keeps the form for another
        // try.
        if (msg.getStatus().equals("success")){
            finish();
        }
    }
}
