/*
 * Shows teacher information by rendering the HTML string returned by CourseTask.getCourseTeacher
 * in a WebView.
 */
package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;

public class CourseTeacherActivity extends BaseActivity {
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_teacher);
        initHToolBar("课堂名师");
        web = (WebView) findViewById(R.id.web);
        // The request starts as soon as the layout is set, and the page stays blank until it
        // answers.
        CourseTask.getCourseTeacher(new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String data) {
                web.getSettings().setDefaultTextEncodingName("UTF-8");
                // The encoding is given as UTF-8 so that non-ASCII text in the HTML is
                // decoded as UTF-8.
                web.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // On error nothing is loaded, so the WebView stays empty.
                return false;
            }
        });


    }
}
