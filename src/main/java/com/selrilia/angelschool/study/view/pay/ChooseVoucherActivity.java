/*
 * Hosts a voucher list fragment in the shared single-fragment layout, titled by the toolbar. An
 * optional school id read from the launch extras decides which list is shown: with an id the list
 * is built from "0" plus that id, without one from "0" alone. The list is added only once, so the
 * activity works the same after it is recreated.
 */
package com.selrilia.angelschool.study.view.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;

public class ChooseVoucherActivity extends BaseActivity{

    private String mSchoolId;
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
        return R.layout.activity_common_fragment_activity;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key is absent when the caller passes no school id, which leaves mSchoolId null and
        // selects the unscoped list in initView.
        mSchoolId = extras.getString("school_id");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("选择代金券");
        // After recreation the fragment manager has already restored the list into the container;
        // adding again would stack a second copy over it.
        if(getSupportFragmentManager().findFragmentById(R.id.common_fragment_container) != null)
            return;
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank id both take the
        // unscoped branch.
        if(TextUtils.isEmpty(mSchoolId))
            getSupportFragmentManager().beginTransaction().add(R.id.common_fragment_container,VoucherListFragment.newInstance("0")).commit();
        else
            getSupportFragmentManager().beginTransaction().add(R.id.common_fragment_container,VoucherListFragment.newInstance("0",mSchoolId)).commit();
    }
}
