/*
 * Contract for a password change from old to new password, reporting a Msg through a callback.
 */
package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;

public interface IAlertPwdModel {


    void alertResult(String oldPwd, String newPwd, HttpCallBack.CommonCallback<Msg> delegate);
}
