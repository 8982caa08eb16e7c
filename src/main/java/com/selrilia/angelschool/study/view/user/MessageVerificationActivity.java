/*
 * Drives a sign-up by phone number that is confirmed with an SMS code. The mobile number and
 * password arrive as extras; a button asks RegisterPresenter for a code, and submit sends the
 * number, code and password to register. The presenters report back through onGetCode, onRegister
 * and onLogin. A successful register leads straight into a password login through LoginPresenter,
 * and its onLogin reply closes the screen. A 60-second CountDownTimer keeps the code button
 * disabled between requests, and one progress dialog covers both the register and the login calls.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.presenter.user.LoginPresenter;
import com.selrilia.angelschool.study.presenter.user.RegisterPresenter;
import com.selrilia.angelschool.study.view.common.BaseActivity;

/**
 * 短信验证并注册
 */
public class MessageVerificationActivity extends BaseActivity implements IRegisterView, ILoginView {

    private RegisterPresenter mPresenter;

    private EditText login_message_code;
    private TextView login_message_account;

    private CountDownTimer mCountDownTimer;
    private Button login_message_get_code;

    private String mobile;
    private String pwd;
    private String code;
    private ProgressDialog mDialog;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters take this activity as their view, so their results arrive through the
        // interface callbacks below.
        mPresenter = new RegisterPresenter(this);
        mLoginPresenter = new LoginPresenter(this);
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
        return R.layout.activity_message_verification;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values are kept for the whole screen. mobile feeds the code request, registration
        // and login, and it is also shown in initView. pwd feeds registration and the login that
        // follows it.
        mobile = extras.getString("mobile");
        pwd = extras.getString("pwd");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("短信验证");

        login_message_account = (TextView) findViewById(R.id.login_message_account);
        login_message_account.setText(mobile);

        login_message_code = (EditText) findViewById(R.id.login_message_code);
        login_message_get_code = (Button) findViewById(R.id.login_message_get_code);


        /*CountDownTimer 的使用*/
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                login_message_get_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                login_message_get_code.setText("获取验证码");
                login_message_get_code.setEnabled(true);
            }
        };

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("注册中...");
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getVerificationCode(View view) {
        // The button is disabled before the request so repeated taps cannot fire more requests.
        // onGetCode re-enables it on failure; on success the timer's onFinish does so after 60 s.
        login_message_get_code.setEnabled(false);
        mPresenter.getVerifyCode(mobile);
    }

    /**
     * 提交
     *
     * @param view
     */
    public void onSubmit(View view) {
        closeInput();
        // Trimmed so that a code made only of spaces counts as empty and is not sent.
        code = login_message_code.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
        } else {
            // The dialog stays up while registration runs and is dismissed in onRegister or
            // onLogin.
            mDialog.show();
            mPresenter.regisgerByPassword(mobile, code, pwd);
        }
    }

    @Override
    public void onGetCode(Msg msg) {
        showToast(msg.getMsg());
        if (msg.isSuccess()) {
            mCountDownTimer.start();
        } else {
            login_message_get_code.setEnabled(true);
        }

    }

    @Override
    public void onLogin(Msg msg) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        showToast(msg.getMsg());
        // Closes the screen after the login reply, whatever its outcome, once the server message
        // has been shown.
        finish();
    }

    @Override
    public void onRegister(Msg msg) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        showToast(msg.getMsg());

        if (msg.isSuccess()) {
            // Logs in with the same number and password that were just registered; the result
            // lands in onLogin.
            mLoginPresenter.loginByPassword(mobile, pwd);
        }
    }

    @Override
    public void onShowDialog() {
        // Lets a presenter show the shared dialog again.
        mDialog.show();
    }

    @Override
    public void isMobileExist(Msg msg) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from changing the button after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }
}
