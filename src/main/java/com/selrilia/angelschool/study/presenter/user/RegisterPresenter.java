/*
 * Handles registration: requesting a verification code, checking whether a mobile number exists,
 * and registering with mobile, code and password. Only registration runs local checks, which
 * report through onRegister. The code request and the existence check forward the server's Msg as
 * is and send nothing to the view on a request error.
 */
package com.selrilia.angelschool.study.presenter.user;

import android.text.TextUtils;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.model.user.IRegisterModel;
import com.selrilia.angelschool.study.model.user.RegisterModel;
import com.selrilia.angelschool.study.view.user.IRegisterView;

public class RegisterPresenter {

    private IRegisterView mIRegisterView;
    private IRegisterModel mRegisterModel;

    public RegisterPresenter(IRegisterView mIRegisterView) {
        this.mIRegisterView = mIRegisterView;
        mRegisterModel = new RegisterModel();
    }

    /***
     * 获取验证码
     * @param mobile
     */
    public void getVerifyCode(String mobile){
        Msg result = new Msg();
        result.setStatus("fail");

        // Sends the number without local checks, unlike the login flow's code request. A request
        // error gives the view no onGetCode.
        mRegisterModel.getVerifyCode(mobile, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                mIRegisterView.onGetCode(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    /**
     * 注册(验证码+密码)
     * @param mobile
     * @param pwd
     */
    public void regisgerByPassword(String mobile, String code, String pwd){
        // Only mobile and code are checked locally; pwd is sent as given.
        if (verifyInfo(mobile,code)){
            mRegisterModel.registerByCode(mobile,code, pwd, new HttpCallBack.CommonCallback<Msg>() {
                @Override
                public void onSuccessData(Msg entity) {
                    // On success the view always receives a fixed "success" Msg; the server's
                    // returned Msg is not forwarded.
                    mIRegisterView.onRegister(new Msg("success","注册成功"));
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    mIRegisterView.onRegister(new Msg("fail","注册失败！"));
                    return false;
                }
            });
        }
    }

    /**
     * 校验注册信息是否正确
     * @param mobile
     * @param code
     * @return
     */
    private boolean verifyInfo(String mobile, String code){
        // Checks run in order: mobile non-empty, code non-empty, code digits only. The first
        // failure sends one "fail" Msg to onRegister and returns false.
        boolean isOk = false;
        Msg falseMsg = new Msg();
        falseMsg.setStatus("fail");
        if (TextUtils.isEmpty(mobile)){
            falseMsg.setMsg("手机号不能为空!");
            mIRegisterView.onRegister(falseMsg);
            return isOk;
        }

        if (TextUtils.isEmpty(code)){
            falseMsg.setMsg("验证码不能为空!");
            mIRegisterView.onRegister(falseMsg);
            return isOk;
        }
        if (!TextUtils.isDigitsOnly(code)){
            falseMsg.setMsg("验证码输入错误!");
            mIRegisterView.onRegister(falseMsg);
            return isOk;
        }

        isOk = true;
        return isOk;
    }

    /**
     * 判断手机号码是否存在
     * @param mobile
     */
    public void isMobileExist(String mobile){
        // The server's Msg goes to the view unchanged, and how its status is read is left to the
        // view. A request error produces no callback.
        mRegisterModel.isMobileExist(mobile, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                mIRegisterView.isMobileExist(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }
}
