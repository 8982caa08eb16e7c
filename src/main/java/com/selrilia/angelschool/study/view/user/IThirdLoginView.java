/*
 * Receives the outcome of a third-party login: cancel, error, or the returned info string.
 */
package com.selrilia.angelschool.study.view.user;

public interface IThirdLoginView {
    void cancel();

    void error();

    void getThirdInfo(String msg);
}
