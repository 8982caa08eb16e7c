/*
 * Physical value page. initView fetches the user's given and bought counts with
 * UserTask.getUserPhysical and writes them into two text views, then places a
 * PhysicalValueListFragment in values_fl to list the records.
 */
package com.selrilia.angelschool.study.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.view.common.BaseActivity;

/**
 * The activity for 体力值
 */

public class PhysicalValueActivity extends BaseActivity {
    private TextView give_tv;
    private TextView buy_tv;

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
        return R.layout.activity_physical_page;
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
        initHToolBar("体力值");
        give_tv = (TextView) findViewById(R.id.give_tv);
        buy_tv = (TextView) findViewById(R.id.buy_tv);
        UserTask.getUserPhysical(new HttpCallBack.CommonCallback<UserPhysical>() {
            @Override
            public void onSuccessData(UserPhysical userPhysical) {
                // Appending "" turns each count into a String, so setText receives text rather
                // than a number.
                give_tv.setText(userPhysical.getCountGive() + "");
                buy_tv.setText(userPhysical.getCountBuy() + "");
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });

        // The list is added only when the container holds no fragment, so a recreated activity
        // whose fragment manager has restored the list does not get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.values_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.values_fl, new PhysicalValueListFragment()).commit();
        }

    }
}
