/*
 * Hosts the mock exam screen: it sets the toolbar title and places an ExamFragment in its
 * container.
 */
package com.selrilia.angelschool.study.view.home;

import android.os.Bundle;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;

/**
 * 模拟考场
 */

public class ExamActivity extends BaseActivity {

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
        return R.layout.activity_exam_study;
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
        initHToolBar("模拟考场");
        // Adding is skipped when the fragment manager has already restored a fragment after
        // re-creation, so a second ExamFragment is not stacked on the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.exam_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.exam_fragment_container, new ExamFragment()).commit();
        }
    }

}
