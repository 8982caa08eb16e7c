/*
 * Requests a username change by passing the new name and the callback to UserTask.alterUsername.
 */
package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;

public class AlertInfoModel {

    public void alertInfo(String name, final HttpCallBack.CommonCallback<Msg> alterDelegate) {
        UserTask.alterUsername(name, alterDelegate);
    }

}
