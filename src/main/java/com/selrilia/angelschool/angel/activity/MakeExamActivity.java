/*
 * Shows the practice-question categories as swipeable tabs. initView links an InfoScrollbar and a
 * ViewPager so each follows the other. getTabTitle fetches the categories with
 * CourseTask.getTabTitles, then fills the scrollbar titles and the pager with one
 * MakeExamListFragment per category in the same order, so tab i and page i show the same category.
 * Until that reply arrives, both stay empty.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.angel.bean.TabTitle;
import com.selrilia.angelschool.angel.fragment.MakeExamListFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.view.InfoScrollbar;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 做题-题目列表的activity
 * <p/>
 * ================================================
 */
public class MakeExamActivity extends BaseActivity {
    private InfoScrollbar scrollbar;
    private ViewPager vp;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Tab labels in server order; getTabTitle appends to it, so after one fetch it holds one entry
     * per category.
     */
    private List<String> titles = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MakeExamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initHToolBar("做题列表");

        initView();
        getTabTitle();
    }

    private void initView() {
        scrollbar = (InfoScrollbar) findViewById(R.id.scroll_bar);
        // Sets the tab layout mode before any tab is added.
        scrollbar.setScrollWay(InfoScrollbar.SCROLL_AVERAGE);
        vp = (ViewPager) findViewById(R.id.vp);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentPagerAdapter);
        // Tapping a tab moves the pager, and the page listener below moves the tab indicator back,
        // keeping the two in step.
        scrollbar.setOnTabSelectListener(new InfoScrollbar.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll fraction so the indicator slides between tabs during a swipe
                // instead of jumping.
                scrollbar.setmCurrentTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                scrollbar.updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getTabTitle() {
        CourseTask.getTabTitles(new HttpCallBack.CommonCallback<List<TabTitle>>() {
            @Override
            public void onSuccessData(List<TabTitle> result) {
                // A null or empty reply leaves the screen with no tabs and no pages.
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        titles.add(result.get(i).getName());
                    }
                    scrollbar.addTabs(titles);
                    // The first tab is highlighted to match the pager's initial page 0.
                    scrollbar.updateTabSelection(0);
                    fragmentPagerAdapter.addAll(getFragmentList(result));
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    /**
     * Builds one fragment per category, keyed by its id, in list order so the indices match the
     * titles added to the scrollbar.
     */
    private List<Fragment> getFragmentList(List<TabTitle> titles) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(MakeExamListFragment.newInstance(titles.get(i).getId()));
        }
        return fragments;
    }
}
