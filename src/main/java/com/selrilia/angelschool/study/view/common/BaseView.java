/*
 * Callbacks a screen offers for loading, error and network-error states.
 */
package com.selrilia.angelschool.study.view.common;

public interface BaseView {

    void showError(String msg);
    void showLoading(String msg);
    void hideLoading();
    void showNetError();

}
