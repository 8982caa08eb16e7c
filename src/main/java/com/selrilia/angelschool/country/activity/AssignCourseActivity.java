/*
 * Shows custom-course pages, one tab per center. onCreate sets up the views and an empty pager
 * adapter, then getCenterList requests the centers. When the callback delivers a non-empty list, a
 * title and an OrderCourseFragment are built for each center, in the same order. They are then
 * attached to the ViewPager and TabLayout. The right toolbar button opens CourseSearchActivity
 * with 1.
 */
package com.selrilia.angelschool.country.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.country.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.country.bean.MyCenter;
import com.selrilia.angelschool.country.fragment.OrderCourseFragment;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制课程
 */
public class AssignCourseActivity extends BaseActivity {

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tab;
    private ViewPager vp;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_course);
        initHToolBar("定制课程",R.mipmap.course_sou);

        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager());

        // The adapter is not attached to vp here; that happens in the callback once the data is
        // in.
        getCenterList();


    }

    //获取中心列表
    private void getCenterList() {

        CourseTask.getCenterList(new HttpCallBack.CommonCallback<List<MyCenter>>() {
            @Override
            public void onSuccessData(List<MyCenter> result) {

                // A null or empty result leaves the pager with no adapter and no tabs.
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        titles.add(result.get(i).getCenter_name());
                        // Titles and fragments are appended in the same loop, so entry i in each
                        // list belongs to the same center. The center id string is parsed to an
                        // int for the fragment.
                        fragments.add(OrderCourseFragment.newInstance(Integer.parseInt(result.get(i).getId())));
                    }

                    adapter.addAll(fragments);
                    adapter.addTitles(titles);
                    // The pager gets the adapter only after it is filled, so its first page count
                    // is already complete.
                    vp.setAdapter(adapter);

                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                    tab.setupWithViewPager(vp);
                    // Tabs are built from the adapter's titles after setupWithViewPager has linked
                    // the pager.
                    tab.setTabsFromPagerAdapter(adapter);

                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Nothing is built on error, so the screen stays without tabs.
                return false;
            }
        });
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Passes 1 to the search screen; CommonCourseActivity passes 0.
        CourseSearchActivity.startActivity(this, 1);
    }

}
