package com.selrilia.angelschool.study.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Rule;
import com.selrilia.angelschool.study.presenter.user.UserAccountPresenter;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.CommonFragmentActivity;

/**
 * 积分兑换：显示我的积分和兑换规则，按规则把积分兑换成学习币，可查看兑换记录
 */
public class UserAccountActivity extends BaseActivity implements IUserAccountView, View.OnClickListener {

    private UserAccountPresenter mPresenter;
    private TextView mIntegral;
    private TextView mRuleText;
    private int mIntegralCount = -1;
    private Rule mRule;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_account;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("积分兑换");
        mIntegral = (TextView) findViewById(R.id.user_account_integral);
        mRuleText = (TextView) findViewById(R.id.user_account_rule);
        findViewById(R.id.user_account_exchange).setOnClickListener(this);
        findViewById(R.id.user_account_record).setOnClickListener(this);

        mPresenter = new UserAccountPresenter(this);
        mPresenter.getUserIntegral();
        mPresenter.getIntegralRule();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_account_exchange:
                // 积分或规则未取到时不能兑换
                if (mIntegralCount <= 0 || mRule == null) {
                    showToast("暂无可兑换的积分");
                } else {
                    mPresenter.exchange(mIntegralCount, mRule);
                }
                break;
            case R.id.user_account_record:
                Bundle bundle = new Bundle();
                bundle.putInt("type", CommonFragmentActivity.TYPE_EXCHANGE);
                readyGo(CommonFragmentActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onGetUserIntegralCount(int count) {
        mIntegralCount = count;
        mIntegral.setText(count < 0 ? "获取失败" : String.valueOf(count));
    }

    @Override
    public void onGetUserIntegralRule(Rule rule) {
        mRule = rule;
        if (rule == null) {
            mRuleText.setText("");
        } else {
            mRuleText.setText(rule.getIntegral_count() + "积分可兑换" + rule.getOther_count() + "学习币");
        }
    }

    @Override
    public void onGetExchangeResult(double result) {
        // -1 为兑换失败；成功时返回新的学习币余额
        if (result == -1) {
            showToast("兑换失败");
            return;
        }
        showToast("兑换成功");
        User user = SharePreUtils.readUserInfo(this);
        if (user != null) {
            user.setMoney(result + "");
            SharePreUtils.saveUserInfo(this, user);
        }
        mPresenter.getUserIntegral();
    }
}
