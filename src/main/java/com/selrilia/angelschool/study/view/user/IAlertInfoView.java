/*
 * Supplies a user name and receives the Msg result of the update.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Msg;

public interface IAlertInfoView {

    void getResult(Msg msg);

    String getUserName();

}
