package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;

public class ForgetPwdModel implements IForgetPwdModel {


    /**
     * 获取验证码
     * @param mobliePhone 手机号码
     * @param delegate 回调
     */
    @Override
    public void getVerifyCode(String mobliePhone, final HttpCallBack.CommonCallback<Msg> delegate) {
        UserTask.getVerifyCodeNew(mobliePhone, delegate);
    }

    /**
     *找回密码
     *
     * @param mobile   帐号，及手机
     * @param code     验证码
     * @param password 新密码
     * @param delegate 回调
     */
    @Override
    public void forgetPwdNew(String mobile, String code, String password, final HttpCallBack.CommonCallback<Msg> delegate) {
        UserTask.forgetPwdNew(mobile, code, password, delegate);
    }

    /**
     * 验证手机是否存在
     * @param mobliePhone
     * @param delegate 回调
     */
    @Override
    public void isMobileExist(String mobliePhone, final HttpCallBack.CommonCallback<Msg> delegate) {
        UserTask.isPhoneExistNew(mobliePhone, delegate);
    }
}
