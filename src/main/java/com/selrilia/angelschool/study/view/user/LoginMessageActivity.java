/*
 * Handles login by phone number and verification code, and also serves as the phone-binding step
 * for a third-party account. LoginPresenter handles code requests and code login, and onGetCode,
 * onLogin and onShowDialog are the view callbacks it can use. Registration, voice codes and
 * third-party logins call UserTask directly. A one-minute countdown and setButtonEnable keep the
 * SMS and voice buttons disabled from a code request until the timer ends or the request fails.
 * When the starting intent carries type 1, the third-party buttons are hidden, and the login
 * button instead registers the typed phone and code together with the third-party profile passed
 * in the intent.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.LoginAccountActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.ThirdInfo;
import com.selrilia.angelschool.study.bean.ThirdLoginBean;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.presenter.user.LoginPresenter;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

public class LoginMessageActivity extends BaseActivity implements View.OnClickListener,ILoginView,IThirdLoginView{
    private EditText mAccount;
    private EditText mPassword;
    private Button mCode;
    private LoginPresenter mPresenter;
    //倒计入类
    private CountDownTimer mCountDownTimer;
    //加载提示框
    private ProgressDialog mDialog;
    private TextView mVoice;//语音

    private LinearLayout third_ll;
    /**
     * A value of 1 means the screen was opened to bind a third-party account. Any other value,
     * including the default 0 when the extra is absent, means plain code login.
     */
    private int type;// 接收账号不存在时返回的值
    /**
     * Set only when type is 1, otherwise null. The type-1 branch of onClick is its only reader.
     */
    private ThirdInfo userInfo;// 账号不存在，点击注册账号的请求数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and used only from click handlers, so it already exists
        // when any request is made.
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        initHToolBar("短信验证登录");
        mCode = (Button) findViewById(R.id.login_message_get_code);
        mAccount = (EditText) findViewById(R.id.login_message_account);
        mPassword = (EditText) findViewById(R.id.login_message_code);
        mVoice = (TextView)findViewById(R.id.login_message_voice);
        third_ll = (LinearLayout) findViewById(R.id.third_ll);
        mCode.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        findViewById(R.id.login_message_to_account).setOnClickListener(this);
        findViewById(R.id.login_third_qq).setOnClickListener(this);
        findViewById(R.id.login_third_wechat).setOnClickListener(this);
        findViewById(R.id.login_third_sinaweibo).setOnClickListener(this);
        findViewById(R.id.login_message_login).setOnClickListener(this);
        // Counts down 60 000 ms in 1 000 ms ticks, and the label shows whole seconds by integer
        // division, so 59 500 ms left shows 59. onFinish restores the label and re-enables both
        // code buttons.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mCode.setText("获取验证码");
                setButtonEnable(true);
            }
        };
        //进度对话框初始化设置
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.common_on_login));
        mDialog.setCanceledOnTouchOutside(false);

        // Built from four string extras: uid, avatar, token and nickName.
        type = getIntent().getIntExtra("type",0);
        if(type == 1){
            third_ll.setVisibility(View.GONE);
            userInfo = new ThirdInfo(getIntent().getStringExtra("uid"),getIntent()
                    .getStringExtra("avatar"),getIntent().getStringExtra("token"),getIntent()
                    .getStringExtra("nickName"));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read once per click. The voice and login branches use these values.
        final String username = mAccount.getText().toString();// > 语音验证用
        final String password = mPassword.getText().toString();
        switch (v.getId()) {
            case R.id.login_message_get_code:     //  get the sms verifycode for login
                closeInput();
                // Disabled before validation so a second tap cannot fire another request. Each
                // invalid-input path re-enables the buttons, and once a request is sent, onGetCode
                // decides.
                setButtonEnable(false);
                if (TextUtils.isEmpty(mAccount.getText().toString())) {
                    showToast(mAccount, "请输入手机号码!");
                    setButtonEnable(true);
                } else if (!MyTextUtil.isPhoneNumber(mAccount.getText().toString())) {
                    showToast(mAccount, "请输正确的入手机号码!");
                    setButtonEnable(true);
                }else{
                    mPresenter.getVerifyCode(mAccount.getText().toString());
                }
                break;
            case R.id.login_message_to_account:     //to account login
                readyGoThenKill(LoginAccountActivity.class);
                break;
            case R.id.login_message_login:     // bind third-party account, or login with sms verify code
                // In binding mode the type goes as the string "1", together with phone, code, uid,
                // nickName and avatar. On success the returned user is saved locally and the
                // screen closes without setting a result. On error the dialog closes and a
                // bind-failure toast is shown.
                if(type == 1){
                    mDialog.show();
                    UserTask.thirdRegister(String.valueOf(type),username, password, userInfo.getUid(), userInfo.getNickName(), userInfo.getAvatar(), new HttpCallBack.CommonCallback<User>() {
                        @Override
                        public void onSuccessData(User user) {
                            mDialog.dismiss();
                            SharePreUtils.saveUserInfo(LoginMessageActivity.this, user);
                            finish();
                        }

                        @Override
                        public boolean onError(ErrorStatus errorStatus) {
                            mDialog.dismiss();
                            showToast(mAccount,"绑定失败");
                            return false;
                        }
                    });
                }else {
                    // The keyboard is hidden before the request. onLogin handles the outcome.
                    closeInput();
                    //perform login
                    mPresenter.loginByCode(username, password);
                }
                break;
            case R.id.login_message_voice:    //send voice verifycode for login
                // Unlike the SMS path, this branch neither disables the buttons nor starts the
                // countdown. Only the server's message is shown.
                if (TextUtils.isEmpty(username)) {
                    showToast(mAccount, "手机号码不能为空");
                } else if (!MyTextUtil.isPhoneNumber(username)) {
                    showToast(mAccount, "请输入正确的手机号");
                } else {
                    UserTask.getVoiceVerification(username, new HttpCallBack.CommonCallback<Msg>() {
                        @Override
                        public void onSuccessData(Msg msg) {
                            showToast(mAccount,msg.getMsg());
                        }

                        @Override
                        public boolean onError(ErrorStatus errorStatus) {
                            return false;
                        }
                    });
                }
                break;
            case R.id.login_third_qq:
                mDialog.show();
                UserTask.ThirdLoginByQQ(LoginMessageActivity.this, new HttpCallBack.CommonCallback<ThirdLoginBean>() {
                    @Override
                    public void onSuccessData(ThirdLoginBean bean) {
                        // Both "mergeAccount" and "needmobile" open ThirdLoginBindActivity with
                        // the bean and the flag as "type", then close this screen. Any other flag
                        // means the login is done, and the user from the bean is saved. The dialog
                        // is not dismissed here, because finish leads to onDestroy, which closes
                        // it.
                        if(bean.getFlag().equals("mergeAccount")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            bundle.putString("type","mergeAccount");
                            readyGo(ThirdLoginBindActivity.class,bundle);
                            finish();
                        }else if(bean.getFlag().equals("needmobile")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            bundle.putString("type","needmobile");
                            readyGo(ThirdLoginBindActivity.class,bundle);
                            finish();
                        }else {
                            User user = bean.getData();
                            SharePreUtils.saveUserInfo(LoginMessageActivity.this, user);
                            finish();
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        showToast(mAccount, "登录失败");
                        return false;
                    }
                });
                break;
            case R.id.login_third_sinaweibo:
                mDialog.show();
                // Same flag handling as the QQ case; only the UserTask call differs.
                UserTask.ThirdLoginBySinaWeibo(LoginMessageActivity.this, new HttpCallBack.CommonCallback<ThirdLoginBean>() {
                    @Override
                    public void onSuccessData(ThirdLoginBean bean) {
                        if(bean.getFlag().equals("mergeAccount")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            bundle.putString("type","mergeAccount");
                            readyGo(ThirdLoginBindActivity.class,bundle);
                            finish();
                        }else if(bean.getFlag().equals("needmobile")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            bundle.putString("type","needmobile");
                            readyGo(ThirdLoginBindActivity.class,bundle);
                            finish();
                        }else {
                            User user = bean.getData();
                            SharePreUtils.saveUserInfo(LoginMessageActivity.this, user);
                            finish();
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        showToast(mAccount, "登录失败");
                        return false;
                    }
                });
                break;
            case R.id.login_third_wechat:
                mDialog.show();
                // Same flag handling as the QQ case; only the UserTask call differs.
                UserTask.ThirdLoginByWeixin(LoginMessageActivity.this, new HttpCallBack.CommonCallback<ThirdLoginBean>() {
                    @Override
                    public void onSuccessData(ThirdLoginBean bean) {
                        if(bean.getFlag().equals("mergeAccount")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            bundle.putString("type","mergeAccount");
                            readyGo(ThirdLoginBindActivity.class,bundle);
                            finish();
                        }else if(bean.getFlag().equals("needmobile")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            bundle.putString("type","needmobile");
                            readyGo(ThirdLoginBindActivity.class,bundle);
                            finish();
                        }else {
                            User user = bean.getData();
                            SharePreUtils.saveUserInfo(LoginMessageActivity.this, user);
                            finish();
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        showToast(mAccount, "登录失败");
                        return false;
                    }
                });
                break;
        }
    }

    //设置获取验证码按钮是否可以被点击
    private void setButtonEnable(boolean enable) {
        // Both buttons are toggled together, so the SMS and voice requests share one cooldown.
        mCode.setEnabled(enable);
        mVoice.setEnabled(enable);
    }

    @Override
    public void onGetCode(Msg msg) {
        showToast(mAccount,msg.getMsg());
        if(msg.isSuccess()){
            mCountDownTimer.start();
        }else{
            setButtonEnable(true);
        }
    }

    @Override
    public void onLogin(Msg msg) {
        mDialog.dismiss();
        if(msg.isSuccess()){
            setResult(RESULT_OK);
            finish();
        }else{
            showToast(mAccount,msg.getMsg());
        }
    }

    @Override
    public void onShowDialog() {
        mDialog.show();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login_message;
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
    public void cancel() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        showToast(mAccount, "取消第三方登录");
    }

    @Override
    public void error() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        showToast(mAccount, "拉取个人信息失败");
    }

    @Override
    public void getThirdInfo(String s) {
        if (s.equals("WeChat")) {
            showToast(mAccount, "微信登录中...请稍候");
        } else if (s.equals("QQ")) {
            showToast(mAccount, "QQ登录中...请稍候");
        } else if (s.equals("SinaWeibo")) {
            showToast(mAccount, "新浪微博登录中...请稍候");
        }
    }
}
