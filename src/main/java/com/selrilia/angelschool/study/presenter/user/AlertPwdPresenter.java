/*
 * Submits a password change using the old and new passwords read from the view, and hands the
 * view's getResult either the server's Msg or a local Msg with status "error" when the connection
 * fails. The model is held through IAlertPwdModel, while AlertPwdModel is created in the
 * constructor.
 */
package com.selrilia.angelschool.study.presenter.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.model.user.AlertPwdModel;
import com.selrilia.angelschool.study.model.user.IAlertPwdModel;
import com.selrilia.angelschool.study.view.user.IChangePwdView;

public class AlertPwdPresenter {
    private IChangePwdView changePwdView;
    private IAlertPwdModel alertPwdModel;

    public AlertPwdPresenter(IChangePwdView changePwdView) {
        this.changePwdView = changePwdView;
        alertPwdModel = new AlertPwdModel();
    }

    public void alertPwd(){
        // Both passwords are read from the view at call time and sent without local checks.
        alertPwdModel.alertResult(changePwdView.getOldPwd(), changePwdView.getNewPwd(), new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                changePwdView.getResult(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // A request error is turned into a Msg with status "error", just like a server
                // reply, for the single getResult callback.
                Msg failMsg = new Msg();
                failMsg.setStatus("error");
                failMsg.setMsg("连接失败");
                changePwdView.getResult(failMsg);
                return false;
            }
        });
    }
}
