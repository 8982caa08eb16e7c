package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Msg;

/**
 * 登录的view接口
 */
public interface ILoginView {
    /**显示progressbar*/
    void onShowDialog();

    /** 获取验证码后执行*/
    void onGetCode(Msg msg);

    /** 点击登录按钮后执行*/
    void onLogin(Msg msg);
}
