/*
 * Shows the course-center screen by inflating its layout after the base activity's setup, with no
 * further logic.
 */
package com.selrilia.angelschool.country.activity;

import android.os.Bundle;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;

public class MyCourseCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_center);
    }

}
