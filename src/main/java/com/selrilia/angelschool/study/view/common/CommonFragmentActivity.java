/*
 * Hosts one record or course list fragment under a shared toolbar. The "type" extra read in
 * getBundleExtras selects the fragment and the title text in initView, so getBundleExtras must run
 * before initView.
 */
package com.selrilia.angelschool.study.view.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.course.CourseFragment;
import com.selrilia.angelschool.study.view.user.PhysicalListFragment;
import com.selrilia.angelschool.study.view.user.RechargeListFragment;
import com.selrilia.angelschool.study.view.user.UserExchangeFragment;

public class CommonFragmentActivity extends BaseActivity {

    /**
     * Types run from 1 to 4. Callers put one of them under the "type" extra.
     */
    public final static int TYPE_PHYSICAL = 0x01;
    public final static int TYPE_COINS = TYPE_PHYSICAL + 1;
    public final static int TYPE_EXCHANGE = TYPE_COINS + 1;
    public final static int TYPE_COURSE = TYPE_EXCHANGE + 1;

    private int mType;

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
        // Bundle.getInt returns 0 for a missing key. 0 matches no type, so the screen opens with
        // no fragment and no title.
        mType = extras.getInt("type");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.common_toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // The back icon and its finish handler are set only when the support action bar exists.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolBar.setNavigationIcon(R.mipmap.back_black);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Clears the action bar's own title so that only the common_title view shows text.
        setTitle("");
        TextView title = (TextView) findViewById(R.id.common_title);

        // For example, type 2 (TYPE_COINS) sets the coin-record title and creates
        // RechargeListFragment.
        BaseFragment fragment = null;
        if(mType == TYPE_PHYSICAL) {
            title.setText("体力值使用记录");
            fragment = new PhysicalListFragment();
        } else if(mType == TYPE_COINS) {
            title.setText("学习币使用记录");
            fragment = new RechargeListFragment();
        } else if(mType == TYPE_EXCHANGE) {
            title.setText("积分兑换记录");
            fragment = new UserExchangeFragment();
        } else if(mType == TYPE_COURSE) {
            title.setText("全部课程");
            fragment = new CourseFragment();
        }

        // After recreation the fragment manager already holds the restored fragment. Skipping the
        // add keeps a second copy from being stacked in the container.
        if(fragment != null && getSupportFragmentManager().findFragmentById(R.id.common_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_fragment_container, fragment).commit();
        }

    }
}
