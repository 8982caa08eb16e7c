package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;

public class RegisterModel implements IRegisterModel {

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
     * 注册
     * @param mobliePhone
     * @param code
     * @param password
     * @param delegate
     */
    @Override
    public void registerByCode(String mobliePhone, String code,String password, final HttpCallBack.CommonCallback<Msg> delegate) {
        UserTask.registByCodeNew(mobliePhone, code, password, delegate);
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
