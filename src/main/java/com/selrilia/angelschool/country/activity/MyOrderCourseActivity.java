/*
 * Shows a center's booked courses in three tabs (all, learned and not learned), with a progress
 * bar for the learning rate. When a MyCenter comes in the intent, the tabs are built at once from
 * that object's counts. Without one, the activity fetches the user's public-course counts and
 * builds the same tabs in the callback, passing null as the center. Each tab is a
 * MyOrderCourseFragment given a type code, and the codes line up with the titles by position.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.country.bean.MyCenter;
import com.selrilia.angelschool.country.fragment.MyOrderCourseFragment;
import com.selrilia.angelschool.country.net.CourseTask;
import com.selrilia.angelschool.country.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

/**
 * 我预订的课程
 */
public class MyOrderCourseActivity extends BaseActivity {

    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.pb_rate)
    private ProgressBar pbRate;
    @Bind(R.id.vp)
    private ViewPager vp;

    private FragmentPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    private MyCenter center;

    /**
     * onCreate reads the center back with getSerializableExtra under the same key, "center".
     */
    public static void startActivity(Context context, MyCenter center) {
        Intent intent = new Intent(context, MyOrderCourseActivity.class);
        intent.putExtra("center", center);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_course);
        center = (MyCenter) getIntent().getSerializableExtra("center");
        if (center != null) {
            initHToolBar(center.getCenter_name());
            titles = new String[]{"全部课程(" + center.getCourse_count() + ")", "已学课程(" + center.getLearn_count() + ")", "未学课程(" + center.getNo_count() + ")"};
            // The rate string is parsed as a fraction and scaled to a whole percent, so "0.5"
            // gives 50. The int cast drops any remainder, and a null or non-numeric string throws.
            pbRate.setProgress((int) (Float.parseFloat(center.getLearn_rate()) * 100));
            adapter = new FragmentPagerAdapter(getSupportFragmentManager());
            vp.setAdapter(adapter);
            // Codes "3", "1" and "0" go with the all, learned and not-learned titles in that
            // order, so reordering one list means reordering the other.
            fragments.add(MyOrderCourseFragment.newInstance(center, "3"));
            fragments.add(MyOrderCourseFragment.newInstance(center, "1"));
            fragments.add(MyOrderCourseFragment.newInstance(center, "0"));
            adapter.addAll(fragments);
            adapter.addTitles(titles);
            tab.setTabMode(TabLayout.MODE_FIXED);
            // The tabs are wired only after the adapter holds its pages and titles, so they take
            // their labels from the adapter.
            tab.setupWithViewPager(vp);
            tab.setTabsFromPagerAdapter(adapter);
        } else {
            initHToolBar("我的公共课程");
            CourseTask.getMyCommonCourseNum(new HttpCallBack.CommonCallback<MyCenter>() {
                @Override
                public void onSuccessData(MyCenter center) {
                    // The public-course response uses its own field names for the same three
                    // counts and the rate.
                    titles = new String[]{"全部课程(" + center.getTotal_num() + ")", "已学课程(" + center.getLearn_num() + ")", "未学课程(" + center.getNo_learn_num() + ")"};
                    pbRate.setProgress((int) (Float.parseFloat(center.getRate()) * 100));
                    adapter = new FragmentPagerAdapter(getSupportFragmentManager());
                    vp.setAdapter(adapter);
                    fragments.add(MyOrderCourseFragment.newInstance(null, "3"));
                    fragments.add(MyOrderCourseFragment.newInstance(null, "1"));
                    fragments.add(MyOrderCourseFragment.newInstance(null, "0"));
                    adapter.addAll(fragments);
                    adapter.addTitles(titles);
                    tab.setTabMode(TabLayout.MODE_FIXED);
                    tab.setupWithViewPager(vp);
                    tab.setTabsFromPagerAdapter(adapter);
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // On failure nothing is built, which leaves the pager without an adapter and
                    // the tabs empty.
                    return false;
                }
            });

        }
    }
}
