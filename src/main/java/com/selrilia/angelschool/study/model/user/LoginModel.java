/*
 * Login operations that pass straight through to UserTask: sending a verification code, and
 * logging in by code or by account and password, the latter two delivering a User to the callback.
 */
package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;

public class LoginModel {

    public void getVerifyCode(String mobliePhone, final HttpCallBack.CommonCallback<Msg> delegate) {
        // Uses UserTask.getVerifyCode, not the getVerifyCodeNew variant that registration and
        // password recovery call.
        UserTask.getVerifyCode(mobliePhone, delegate);
    }

    public void loginByCode(String mobliePhone, String code, final HttpCallBack.CommonCallback<User> delegate) {
        UserTask.loginByCode(mobliePhone, code, delegate);
    }

    public void loginByPassword(String account, String password, final HttpCallBack.CommonCallback<User> delegate) {
        UserTask.loginByPassword(account, password, delegate);
    }


}
