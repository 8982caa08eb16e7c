/*
 * Contract between the reset screen and its presenter: it supplies mobile, code and new password,
 * and takes both results.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Msg;

public interface IForgetPwdView {

    String getMobile();

    String getCode();

    String getPassword();

    void getCodeFinish(Msg msg);

    void changePwdFinish(Msg msg);
}
