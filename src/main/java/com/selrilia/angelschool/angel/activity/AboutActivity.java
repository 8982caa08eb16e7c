package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;

/**
 * Static about page opened from the system settings. It shows the same page as HAboutActivity
 * under the same toolbar title.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_about);
        initHToolBar("关于我们");
    }
}
