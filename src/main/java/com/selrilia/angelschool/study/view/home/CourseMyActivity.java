/*
 * Hosts the user's course list. initView wires a toolbar whose back arrow closes the screen and a
 * text menu that opens CommonFragmentActivity with the course type, then places a CourseMyFragment
 * in the shared container.
 */
package com.selrilia.angelschool.study.view.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.CommonFragmentActivity;

/**
 * 我的课程
 */

public class CourseMyActivity extends BaseActivity {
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

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        Toolbar toolbar= (Toolbar) findViewById(R.id.common_toolbar);
        // The navigation arrow only finishes the activity, returning to whatever launched it.
        toolbar.setNavigationIcon(R.mipmap.back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView menu=(TextView) findViewById(R.id.course_menu);
        menu.setText("全部课程");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Passes TYPE_COURSE under type for CommonFragmentActivity to read.
                bundle.putInt("type",CommonFragmentActivity.TYPE_COURSE);
                readyGo(CommonFragmentActivity.class,bundle);
            }
        });
        CourseMyFragment fragment=new CourseMyFragment();
        // After re-creation the fragment manager restores the existing fragment into the
        // container. Adding only when the container is empty avoids stacking a second copy, and
        // the new instance above is then simply discarded.
        if(getSupportFragmentManager().findFragmentById(R.id.common_fragment_container)==null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_fragment_container,fragment).commit();
        }
    }
}
