/*
 * Shows a course screen by placing a single CourseFragment in the course_fl container, with a
 * translucent status bar and no overridden transition.
 */
package com.selrilia.angelschool.study.view.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;

public class CourseActivity extends BaseActivity {
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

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
        return R.layout.activity_course_container;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {}

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.course_fl);
        // A null result means no fragment was restored into course_fl, as on first launch; adding
        // one unconditionally would stack a second CourseFragment over a restored one after
        // recreation.
        if (fragment == null) {
            fragment = new CourseFragment();
            fm.beginTransaction().add(R.id.course_fl, fragment).commit();
        }
    }
}
