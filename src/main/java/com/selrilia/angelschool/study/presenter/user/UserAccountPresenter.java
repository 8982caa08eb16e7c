/*
 * Bridges the user-account view and its model: each working method asks the model for one piece of
 * account data through an asynchronous callback and hands the result to the view. On failure it
 * hands over a sentinel instead: -1 for the integral count, null for the rule, -1.0 for the
 * exchange amount.
 */
package com.selrilia.angelschool.study.presenter.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Rule;
import com.selrilia.angelschool.study.model.user.UserAccountModel;
import com.selrilia.angelschool.study.view.user.IUserAccountView;

public class UserAccountPresenter {
	private UserAccountModel mUserAccountModel;
	private IUserAccountView mUserAccountView;

	public UserAccountPresenter(IUserAccountView view){
		mUserAccountView = view;
		// The presenter creates and owns its model; the view comes from the caller and receives
		// the results.
		mUserAccountModel = new UserAccountModel();
	}

	/**
	 * 获取用户账户积分
	 */
	public void getUserIntegral(){
		mUserAccountModel.getIntegralCount(new HttpCallBack.CommonCallback<Integer>(){
			@Override
			public void onSuccessData(Integer integer) {
				mUserAccountView.onGetUserIntegralCount(integer);
			}
			@Override
			public boolean onError(ErrorStatus errorStatus) {
				// -1 stands for a failed request, since no count arrives on error.
				mUserAccountView.onGetUserIntegralCount(-1);
				return false;
			}
		});
	}

	/**
	 * 获取积分兑换规则
	 */
	public void getIntegralRule(){
		mUserAccountModel.getIntegralRule(new HttpCallBack.CommonCallback<Rule>(){
			@Override
			public void onSuccessData(Rule rule) {
				mUserAccountView.onGetUserIntegralRule(rule);
			}
			@Override
			public boolean onError(ErrorStatus errorStatus) {
				// null tells the view that no rule could be loaded.
				mUserAccountView.onGetUserIntegralRule(null);
				return false;
			}
		});
	}

	/**
	 * 积分兑换
	 * @param integralCount 现有积分
	 * @param rule 当前兑换规则
	 */
	public void exchange(int integralCount, Rule rule){
		// The rule's id, other count and integral count are read before the request starts, so
		// rule must be non-null; passing the null that getIntegralRule's failure path delivers
		// would throw here.
		mUserAccountModel.exchangeIntegral(integralCount, rule.getId(), rule.getOther_count(), rule.getIntegral_count(), new HttpCallBack.CommonCallback<Double>(){
			@Override
			public void onSuccessData(Double money) {
				mUserAccountView.onGetExchangeResult(money);
			}

			@Override
			public boolean onError(ErrorStatus errorStatus) {
				mUserAccountView.onGetExchangeResult(-1.0);
				return false;
			}
		});
 	}

	/**
	 * 查询兑换记录
	 */
	public void getExchangeList(){

	}
}
