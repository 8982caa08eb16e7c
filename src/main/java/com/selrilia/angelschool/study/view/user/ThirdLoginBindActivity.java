/*
 * Binds a third-party login to a phone account using an SMS or voice code. getBundleExtras takes a
 * ThirdLoginBean and a type. On submit, type mergeAccount goes through UserTask.thirdChoiceMerge
 * and any other type through UserTask.bindLogin; each saves the returned User and closes the
 * screen on success. Code requests go through LoginPresenter, whose onGetCode starts a 60-second
 * countdown that keeps the code and voice buttons disabled until it ends. The progress dialog is
 * shown on submit and dismissed by both callbacks of either submit request.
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

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.ThirdLoginBean;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.presenter.user.LoginPresenter;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginBindActivity extends BaseActivity implements View.OnClickListener, ILoginView{

    private EditText mAccount;
    private EditText mPassword;
    private Button mCode;
    private TextView mVoice;
    private Button loginBtn;

    private LoginPresenter mPresenter;
    private CountDownTimer mCountDownTimer;
    private ProgressDialog mDialog;
    /**
     * bean and type come from the extras; type must be present, since onClick calls type.equals on
     * it.
     */
    private ThirdLoginBean bean;
    private String type;
    private LinearLayout third_ll;
    private TextView login_message_to_account;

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
        return R.layout.activity_login_message;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bean = (ThirdLoginBean) extras.getSerializable("bean");
        type = extras.getString("type");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        initHToolBar("第三方登录绑定");
        // Counts down 60 s in 1 s steps; at 42,500 ms left the label shows 42 because the division
        // truncates, and onFinish restores the label and re-enables both code buttons.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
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
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.common_on_login));
        mDialog.setCanceledOnTouchOutside(false);
        third_ll = (LinearLayout) findViewById(R.id.third_ll);
        // This screen hides the third_ll and login_message_to_account views of the shared login
        // layout.
        third_ll.setVisibility(View.GONE);
        login_message_to_account = (TextView) findViewById(R.id.login_message_to_account);
        login_message_to_account.setVisibility(View.GONE);
        mCode = (Button) findViewById(R.id.login_message_get_code);
        mVoice = (TextView) findViewById(R.id.login_message_voice);
        mAccount = (EditText) findViewById(R.id.login_message_account);
        mPassword = (EditText) findViewById(R.id.login_message_code);
        loginBtn = (Button) findViewById(R.id.login_message_login);
        mCode.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both fields are read untrimmed on every click, though only the login and voice cases use
        // them.
        final String username = mAccount.getText().toString();
        final String password = mPassword.getText().toString();
        switch (v.getId()) {
            case R.id.login_message_get_code:
                // Both code buttons are disabled before the request; onGetCode then either starts
                // the countdown or re-enables them on failure.
                setButtonEnable(false);
                // The account text is sent without the empty and phone-number checks that the
                // voice case applies.
                mPresenter.getVerifyCode(mAccount.getText().toString());
                break;
            case R.id.login_message_login:
                closeInput();
                mDialog.show();
                if (type.equals("mergeAccount")){
                    UserTask.thirdChoiceMerge(username, password, bean, new HttpCallBack.CommonCallback<JSONObject>() {
                        @Override public boolean onError(ErrorStatus errorStatus) {
                            // mDialog may be null here if onDestroy has already cleared it, hence
                            // the check.
                            if (mDialog != null) mDialog.dismiss();
                            return false;
                        }

                        @Override public void onSuccessData(JSONObject result) {
                            mDialog.dismiss();
                            if (result != null) {
                                // The data field holds the user encrypted with AppConfig.AES_KEY;
                                // it is decrypted, parsed into a User with Gson and saved before
                                // the screen closes.
                                if (result.has("data")) {
                                    // encrypted user info
                                    try {
                                        String data = result.getString("data");
                                        String dataLast = AESUtil.decrypt(data, AppConfig.AES_KEY);
                                        User user = GsonUtils.fromJson(dataLast, User.class);
                                        SharePreUtils.saveUserInfo(ThirdLoginBindActivity.this, user);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // both accounts exist: merge them
                                    try {
                                        // Without data, the id of the u object and the id of the
                                        // m_user object are sent to thirdMerge together with the
                                        // bean.
                                        JSONObject user = result.getJSONObject("u");
                                        JSONObject mUser = result.getJSONObject("m_user");
                                        String user_id = user.getString("id");
                                        String u_id = mUser.getString("id");
                                        UserTask.thirdMerge(user_id, u_id, bean, new HttpCallBack.CommonCallback<Msg>() {
                                            @Override public boolean onError(ErrorStatus errorStatus) {
                                                return false;
                                            }

                                            @Override public void onSuccessData(Msg msg) {
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }else{
                    // Any type other than mergeAccount binds directly; success saves the User and
                    // finishes without setting a result, unlike onLogin.
                    UserTask.bindLogin(username, password, bean, new HttpCallBack.CommonCallback<User>() {
                        @Override public boolean onError(ErrorStatus errorStatus) {
                            if (mDialog != null) mDialog.dismiss();
                            return false;
                        }

                        @Override public void onSuccessData(User user) {
                            mDialog.dismiss();
                            SharePreUtils.saveUserInfo(ThirdLoginBindActivity.this, user);
                            finish();
                        }
                    });
                }

                break;
            case R.id.login_message_voice:
                // A voice code is requested only for a non-empty number that passes isPhoneNumber,
                // and the server's message is shown as a toast.
                if (TextUtils.isEmpty(username)) {
                    showToast("手机号码不能为空");
                } else if (!MyTextUtil.isPhoneNumber(username)) {
                    showToast("请输入正确的手机号");
                } else {
                    UserTask.getVoiceVerification(username, new HttpCallBack.CommonCallback<Msg>() {
                        @Override public boolean onError(ErrorStatus errorStatus) {
                            return false;
                        }

                        @Override public void onSuccessData(Msg msg) {
                            showToast(msg.getMsg());
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching mCode after the activity is gone, and
        // a showing dialog is dismissed so its window is not leaked.
        mCountDownTimer.cancel();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            // mDialog is cleared only when it was showing; otherwise the field keeps the dialog.
            mDialog = null;
        }
        super.onDestroy();
    }

    private void setButtonEnable(boolean enable) {
        mCode.setEnabled(enable);
        mVoice.setEnabled(enable);
    }

    @Override
    public void onGetCode(Msg msg) {
        showToast(msg.getMsg());
        // On success the countdown keeps both buttons disabled until onFinish; on failure they are
        // enabled at once so the user can retry.
        if (msg.isSuccess()) {
            mCountDownTimer.start();
        } else {
            setButtonEnable(true);
        }
    }

    @Override
    public void onLogin(Msg msg) {
        // A successful presenter login returns RESULT_OK to the caller; a failed one leaves the
        // screen open and shows the server message.
        mDialog.dismiss();
        if (msg.isSuccess()) {
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(msg.getMsg());
        }
    }

    @Override
    public void onShowDialog() {
        // Lets the presenter show the same progress dialog that submit uses.
        mDialog.show();
    }
}
