/*
 * Changes the signed-in user's password: it reads the saved user's mobile number and sends it with
 * the old and new passwords through UserTask.
 */
package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;

public class AlertPwdModel implements IAlertPwdModel{

    @Override
    public void alertResult(String oldPwd, String newPwd, final HttpCallBack.CommonCallback<Msg> delegate) {
        // The phone number comes from the locally saved user, not from the caller, so a user must
        // be stored before this is called.
        User user = SharePreUtils.readUserInfo(MyApplication.CONTEXT);
        String phone =user.getMobile();
        UserTask.alterUserPasswordNew(phone, oldPwd, newPwd, delegate);
    }
}
