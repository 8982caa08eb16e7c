/*
 * Hosts the activation history list: sets the toolbar title and places an ActivationListFragment
 * in the activation_list_fl container.
 */
package com.selrilia.angelschool.study.view.user;

import android.os.Bundle;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;

public class ActivationListActivity extends BaseActivity {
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
        return R.layout.activity_activation_list;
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
        initHToolBar("激活记录");
        // When the activity is recreated, the fragment manager restores the earlier fragment into
        // this container, so adding only when none is found keeps a single list fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.activation_list_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activation_list_fl, new ActivationListFragment()).commit();
        }
    }
}
