/*
 * Collects a phone number and password for registration, checks them locally, then asks
 * RegisterPresenter whether the number is already taken. The presenter answers through
 * isMobileExist, which either shows the server message or offers to continue. On confirm, the
 * saved mobile and pwd are passed in a bundle to MessageVerificationActivity and this screen
 * closes. The progress dialog stays up from onSubmit until that answer arrives.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.presenter.user.RegisterPresenter;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

public class RegisterActivity extends BaseActivity implements IRegisterView {

    private EditText phone_et;
    private EditText pwd_et;

    /**
     * True while the password field shows plain text; alterInputType flips it.
     */
    private boolean mbDisplayFlg;
    private ProgressDialog mDialog;
    private AlertDialog alertDialog;
    private RegisterPresenter mPresenter;
    /**
     * mobile and pwd keep the trimmed input from onSubmit, so the confirm callback can forward it
     * after the server replies.
     */
    private String mobile;
    private String pwd;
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
        return R.layout.activity_register;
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
        initHToolBar("注册会员");
        phone_et = (EditText) findViewById(R.id.phone_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);

        mbDisplayFlg = false;
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在验证帐号中...");
        mDialog.setCanceledOnTouchOutside(false);
        mPresenter = new RegisterPresenter(this);
    }

    public void onSubmit(View view) {
        closeInput();
        // The dialog is shown before validation, so each failing check below must dismiss it; only
        // the path that calls the presenter leaves it open.
        mDialog.show();
        mobile = phone_et.getText().toString().trim();
        // Input is trimmed, so a password made only of spaces counts as empty.
        pwd = pwd_et.getText().toString().trim();
        // isPhoneNumber is checked first, so the isEmpty test is reached only for input that
        // isPhoneNumber accepts.
        if (!MyTextUtil.isPhoneNumber(mobile) || TextUtils.isEmpty(mobile)){
            showToast("手机号码不正确");
            mDialog.dismiss();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            mDialog.dismiss();
        } else if (!MyTextUtil.checkPassword(pwd)) {
            showToast("密码不合法");
            mDialog.dismiss();
        } else {
            mPresenter.isMobileExist(mobile);
        }

    }

    public void alterInputType(View view) {
        if (!mbDisplayFlg) {
            //显示
            pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mbDisplayFlg = true;
            // The cursor goes to the end of the trimmed text; for "abc  " it lands at 3, before
            // the trailing spaces, which stays in range since trimming never lengthens the text.
            pwd_et.setSelection(pwd_et.getText().toString().trim().length());
        } else {
            //隐藏
            pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mbDisplayFlg = false;
            pwd_et.setSelection(pwd_et.getText().toString().trim().length());
        }
    }

    @Override
    public void onGetCode(Msg msg) {

    }

    @Override
    public void onRegister(Msg msg) {
    }

    @Override
    public void isMobileExist(Msg msg) {
        // Expects a non-null status; "success" leads to the continue dialog, and any other status
        // shows the server's message.
        if (msg.getStatus().equals("success")) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            alertDialog = PopupUtil.showAlertDialog(this, "恭喜您，手机号没有被占用，是否进行下一步完成注册", "确定", "取消", new PopupUtil.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    // The alertDialog field is read here at click time, after the assignment above
                    // has completed.
                    alertDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("pwd",pwd);
                    readyGo(MessageVerificationActivity.class,bundle);
                    finish();
                }

                @Override
                public void onCancel() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            showToast(msg.getMsg());
        }
    }
}
