/*
 * Handles forgotten-password recovery in two steps that both read their input from the
 * IForgetPwdView. getCode first checks the mobile number with the server and only then asks for a
 * verification code. forgetPwdNew sends mobile, code and new password to reset the password. Every
 * path ends in exactly one view callback, getCodeFinish or changePwdFinish, with either the
 * server's Msg or a local Msg whose status is "error".
 */
package com.selrilia.angelschool.study.presenter.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.model.user.ForgetPwdModel;
import com.selrilia.angelschool.study.model.user.IForgetPwdModel;
import com.selrilia.angelschool.study.view.user.IForgetPwdView;

public class ForgetPwdPresenter {
    private IForgetPwdView mForgetPwdView;
    private IForgetPwdModel mForgetPwdModel;

    public ForgetPwdPresenter(IForgetPwdView mForgetPwdView) {
        this.mForgetPwdView = mForgetPwdView;
        mForgetPwdModel = new ForgetPwdModel();
    }

    public void getCode(){
        // The verification code is requested only inside the success callback of the existence
        // check, so the two requests always run in that order.
        mForgetPwdModel.isMobileExist(mForgetPwdView.getMobile(), new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                // Any status other than "success" leads to requesting a code. A "success" status
                // is reported to the view as "手机号码不存在" and no code is requested.
                if (!entity.getStatus().equals("success")) {
                    // Reads the mobile number from the view again rather than reusing the value
                    // sent to the existence check.
                    mForgetPwdModel.getVerifyCode(mForgetPwdView.getMobile(), new HttpCallBack.CommonCallback<Msg>() {
                        @Override
                        public void onSuccessData(Msg entity) {
                            mForgetPwdView.getCodeFinish(entity);
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            Msg failMsg = new Msg();
                            failMsg.setStatus("error");
                            failMsg.setMsg("连接错误");
                            mForgetPwdView.getCodeFinish(failMsg);
                            return false;
                        }
                    });
                }else {
                    Msg failMsg = new Msg();
                    failMsg.setStatus("error");
                    failMsg.setMsg("手机号码不存在");
                    mForgetPwdView.getCodeFinish(failMsg);
                }
            }

            // If the existence check fails, getCodeFinish is still called, with status "error".
            @Override
            public boolean onError(ErrorStatus status) {
                Msg failMsg = new Msg();
                failMsg.setStatus("error");
                failMsg.setMsg("连接错误");
                mForgetPwdView.getCodeFinish(failMsg);
                return false;
            }
        });
    }

    public void forgetPwdNew(){
        // Mobile, code and password are all read from the view at call time and sent without local
        // validation.
        mForgetPwdModel.forgetPwdNew(mForgetPwdView.getMobile(), mForgetPwdView.getCode(), mForgetPwdView.getPassword(), new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                mForgetPwdView.changePwdFinish(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                Msg failMsg = new Msg();
                failMsg.setStatus("error");
                failMsg.setMsg("连接错误");
                mForgetPwdView.changePwdFinish(failMsg);
                return false;
            }
        });
    }

}
