/*
 * Receives a user's integral count, the integral Rule and an exchange result as a double.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Rule;

public interface IUserAccountView {

    void onGetUserIntegralCount(int count);

    void onGetUserIntegralRule(Rule rule);

    void onGetExchangeResult(double result);
}
