/*
 * Registration by phone: request a verification code, check whether a number exists, and register
 * with number, code and password, each reporting a Msg through a callback.
 */
package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;

public interface IRegisterModel {

    void getVerifyCode(String mobliePhone, HttpCallBack.CommonCallback<Msg> delegate);

    void registerByCode(String mobile, String code, String password, HttpCallBack.CommonCallback<Msg> delegate);

    void isMobileExist(String mobliePhone, HttpCallBack.CommonCallback<Msg> delegate);

}
