/*
 * Handles login by SMS code or by password. Input is checked locally first; each local failure
 * goes straight to the ILoginView as a Msg with status "fail", and no request is sent. After a
 * successful login the returned User is saved to shared preferences before the view is told
 * "success". onShowDialog is called only once validation has passed, just before the request.
 */
package com.selrilia.angelschool.study.presenter.user;

import android.text.TextUtils;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.model.user.LoginModel;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.user.ILoginView;

public class LoginPresenter {

    private ILoginView mLoginView;
    private LoginModel mLoginModel;

    public LoginPresenter(ILoginView mLoginView) {
        this.mLoginView = mLoginView;
        mLoginModel = new LoginModel();
    }

    /***
     * 获取验证码
     * @param mobile
     */
    public void getVerifyCode(String mobile){
        // One "fail" Msg is reused for both local checks, with only its message text changing.
        Msg result = new Msg();
        result.setStatus("fail");
        if (TextUtils.isEmpty(mobile)){
            result.setMsg("手机号不能为空!");
            mLoginView.onGetCode(result);
            return;
        }
        // Phone format is checked locally by MyTextUtil.isPhoneNumber, so a malformed number never
        // reaches the server.
        if (!MyTextUtil.isPhoneNumber(mobile)){
            result.setMsg("请输入正确的手机号!");
            mLoginView.onGetCode(result);
            return;
        }

        mLoginModel.getVerifyCode(mobile, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                mLoginView.onGetCode(entity);
            }

            // A request error gets no onGetCode callback, so the view receives nothing.
            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    /**
     * 登录校验(验证码)
     * @param mobile
     * @param code
     */
    public void loginByCode(String mobile, String code){
        // verifyInfo reports its own failures through onLogin, so this method only acts when the
        // check passes.
        if (verifyInfo(mobile,code, true)){
            mLoginView.onShowDialog();
            mLoginModel.loginByCode(mobile,code, new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User entity) {
                    // The user is saved before onLogin is called, so the stored info is already
                    // there when the view reacts to "success".
                    SharePreUtils.saveUserInfo(MyApplication.CONTEXT, entity);
                    mLoginView.onLogin(new Msg("success","登录成功"));
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // Any request error is reported with a fixed "fail" message; the ErrorStatus
                    // details are not passed on.
                    mLoginView.onLogin(new Msg("fail","登录失败！"));
                    return false;
                }
            });
        }
    }

    /**
     * 登录校验(密码)
     * @param mobile
     * @param pwd
     */
    public void loginByPassword(String mobile, String pwd){
        if (verifyInfo(mobile,pwd, false)){
            mLoginView.onShowDialog();
            mLoginModel.loginByPassword(mobile,pwd, new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User user) {
                    SharePreUtils.saveUserInfo(MyApplication.CONTEXT, user);
                    mLoginView.onLogin(new Msg("success","登录成功"));
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    mLoginView.onLogin(new Msg("fail","登录失败！"));
                    return false;
                }
            });
        }
    }

    /**
     * 校验登录信息是否正确
     * @param mobile
     * @param code
     * @param isCode
     * @return
     */
    private boolean verifyInfo(String mobile, String code, boolean isCode){
        // Returns true only when every check passes. The first failing check calls onLogin with
        // its message and returns false, so the view gets one message at most.
        boolean isOk = false;
        Msg falseMsg = new Msg();
        falseMsg.setStatus("fail");
        if (TextUtils.isEmpty(mobile)){
            falseMsg.setMsg("手机号不能为空!");
            mLoginView.onLogin(falseMsg);
            return isOk;
        }

        if(isCode){
            if (TextUtils.isEmpty(code)){
                falseMsg.setMsg("验证码不能为空!");
                mLoginView.onLogin(falseMsg);
                return isOk;
            }
            // The code must be non-empty and contain only digits, so "12a4" is rejected. The
            // empty-string case is caught first, by the emptiness check.
            if (!TextUtils.isDigitsOnly(code)){
                falseMsg.setMsg("验证码输入错误!");
                mLoginView.onLogin(falseMsg);
                return isOk;
            }
        }else {
            // In password mode the second argument is only checked for being non-empty.
            if (TextUtils.isEmpty(code)){
                falseMsg.setMsg("密码不能为空!");
                mLoginView.onLogin(falseMsg);
                return isOk;
            }
        }
        isOk = true;
        return isOk;
    }

}
