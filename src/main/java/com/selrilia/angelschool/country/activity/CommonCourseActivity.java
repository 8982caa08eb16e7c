/*
 * Shows the public course list as four fixed tabs in a ViewPager. The pages are two CourseFragment
 * pages built with 1 and 2, then a DepartFragment and a JibingFragment, titled in the same order
 * by the titles array. A link to MyOrderCourseActivity is shown only when
 * SharePreUtils.getUserType returns 0. The right toolbar button opens CourseSearchActivity with 0.
 */
package com.selrilia.angelschool.country.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.country.fragment.CourseFragment;
import com.selrilia.angelschool.country.fragment.DepartFragment;
import com.selrilia.angelschool.country.fragment.JibingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共课程列表
 */
public class CommonCourseActivity extends BaseActivity {

    private LinearLayout ll_toMy;
    /**
     * Titles are matched to pages by index, so this order must follow the fragments added in
     * onCreate.
     */
    private String[] titles = {"热门", "最新", "学科", "疾病"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tab;
    private ViewPager vp;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_course);
        initHToolBar("公共课程", R.mipmap.course_sou);

        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        // The adapter is attached while still empty; the pages and titles are added to it below.
        vp.setAdapter(adapter);

        fragments.add(CourseFragment.newInstance(1));
        fragments.add(CourseFragment.newInstance(2));
        fragments.add(DepartFragment.newInstance());
        fragments.add(JibingFragment.newInstance());

        adapter.addAll(fragments);
        adapter.addTitles(titles);

        // Tabs are set up after addAll and addTitles, so they read the filled adapter.
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);

        ll_toMy = (LinearLayout) findViewById(R.id.ll_toMy);
        // Visible only for user type 0; CountryCenterCourseActivity hides its assigned-course link
        // in the same case.
        if (SharePreUtils.getUserType(this) == 0) {
            ll_toMy.setVisibility(View.VISIBLE);
        } else {
            ll_toMy.setVisibility(View.GONE);
        }
        ll_toMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order list with null as the second argument.
                MyOrderCourseActivity.startActivity(CommonCourseActivity.this, null);
            }
        });

    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Passes 0 to the search screen; AssignCourseActivity passes 1.
        CourseSearchActivity.startActivity(this, 0);
    }
}
