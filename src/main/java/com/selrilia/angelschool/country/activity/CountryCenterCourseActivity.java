/*
 * Course-center dashboard. It requests CourseCenter data, shows the order, public and personal
 * course counts as text and their rates as progress bars, and links to the common-course,
 * assigned-course, my-course and collection screens. The count, progress and collection fields
 * carry @Bind ids and have no findViewById here. Both the request callback and the tv_myCollect
 * listener set in onCreate rely on those bindings being in place. The assigned-course link appears
 * only when the user type is not 0.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.country.bean.CourseCenter;
import com.selrilia.angelschool.country.net.CourseTask;
import com.selrilia.angelschool.country.utils.binding.Bind;

/**
 * 课程中心
 */
public class CountryCenterCourseActivity extends BaseActivity {

    private LinearLayout ll_common_course, ll_assigin,llMy;
    @Bind(R.id.tv_order_num)
    private TextView tvOrderNum;
    @Bind(R.id.tv_public_num)
    private TextView tvPublicNum;
    @Bind(R.id.tv_my_num)
    private TextView tvMyNum;

    @Bind(R.id.pb_order)
    private ProgressBar pbOrder;
    @Bind(R.id.pb_common)
    private ProgressBar pbPublic;
    @Bind(R.id.pb_my)
    private ProgressBar pbMy;
    @Bind(R.id.tv_myCollect)
    private TextView tv_myCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_course_country);

        initHToolBar("课程中心");


        // The request is sent before the link views are looked up. Its result arrives later
        // through the callback, not in this order.
        getCourseList();

        ll_common_course = (LinearLayout) findViewById(R.id.ll_common_course);
        ll_common_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CountryCenterCourseActivity.this,CommonCourseActivity.class));
            }
        });
        ll_assigin = (LinearLayout) findViewById(R.id.ll_assigin);
        // The assigned-course entry is hidden for user type 0, the opposite of the ll_toMy rule in
        // CommonCourseActivity.
        if (SharePreUtils.getUserType(this) == 0) {
            ll_assigin.setVisibility(View.GONE);
        } else {
            ll_assigin.setVisibility(View.VISIBLE);
        }
        ll_assigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CountryCenterCourseActivity.this, AssignCourseActivity.class));
            }
        });

        llMy= (LinearLayout) findViewById(R.id.ll_my);
        llMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CountryCenterCourseActivity.this,MyCourseCenterActivity.class));
            }
        });


        // tv_myCollect is used here without a findViewById, so it depends on its @Bind binding.
        tv_myCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CountryCenterCourseActivity.this, MyCollectActivity.class));
            }
        });


    }

    private void getCourseList() {

        CourseTask.getCourseCenter(new HttpCallBack.CommonCallback<CourseCenter>() {
            @Override
            public void onSuccessData(CourseCenter result) {
                // A null result leaves the counts and bars as they are in the layout.
                if (result != null) {
                    tvOrderNum.setText(result.getOrder_course_num());
                    tvPublicNum.setText(result.getPublic_course_num());
                    tvMyNum.setText(result.getMy_course_num());
                    // Rates arrive as strings and are scaled by 100 before truncation. Example:
                    // "0.35" becomes progress 35.
                    pbOrder.setProgress((int) (Float.parseFloat(result.getOrder_course_rate()) * 100));
                    pbPublic.setProgress((int) (Float.parseFloat(result.getPublic_course_rate()) * 100));
                    pbMy.setProgress((int) (Float.parseFloat(result.getMy_course_rate()) * 100));
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // On error nothing is updated, so the dashboard keeps its initial values.
                return false;
            }
        });
    }
}
