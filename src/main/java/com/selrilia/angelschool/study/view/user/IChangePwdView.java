/*
 * Supplies the old and new passwords and receives the change result as a Msg.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Msg;

public interface IChangePwdView {
    String getOldPwd();
    String getNewPwd();

    void getResult(Msg msg);
}
