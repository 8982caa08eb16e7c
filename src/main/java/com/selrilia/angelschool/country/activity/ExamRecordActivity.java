/*
 * Shows the test record screen. It only sets its layout and a toolbar title.
 */
package com.selrilia.angelschool.country.activity;

import android.os.Bundle;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;

public class ExamRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_record);
        initHToolBar("测试记录");
    }
}
