/*
 * Receives Msg results for the mobile-exists check, the code request and registration.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Msg;

public interface IRegisterView {
    //校验手机号是否被注册
    void isMobileExist(Msg msg);
    //点击获取验证码后执行
    void onGetCode(Msg msg);
    //点击下一步执行
    void onRegister(Msg msg);
}
