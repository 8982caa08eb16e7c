/*
 * Sends a user-info update for the user name that the view supplies and returns the server's Msg
 * to the view. On a connection failure it builds its own Msg with status "error", so the view
 * handles both outcomes through one getResult callback.
 */
package com.selrilia.angelschool.study.presenter.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.model.user.AlertInfoModel;
import com.selrilia.angelschool.study.view.user.IAlertInfoView;

public class AlertInfoPresenter {
    private IAlertInfoView mAlertInfoView;
    private AlertInfoModel mAlertInfoModel;

    public AlertInfoPresenter(IAlertInfoView mAlertInfoView) {
        this.mAlertInfoView = mAlertInfoView;
        mAlertInfoModel = new AlertInfoModel();
    }

    public void alertInfo(){
        // The user name is read from the view when alertInfo is called, not when the presenter is
        // built.
        mAlertInfoModel.alertInfo(mAlertInfoView.getUserName(), new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg entity) {
                mAlertInfoView.getResult(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // The local failure Msg copies the server's status/message shape so the view needs
                // only one handler.
                Msg failMsg = new Msg();
                failMsg.setStatus("error");
                failMsg.setMsg("连接失败");
                mAlertInfoView.getResult(failMsg);
                return false;
            }
        });
    }
}
