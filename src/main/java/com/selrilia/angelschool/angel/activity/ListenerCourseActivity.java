/*
 * Shows one tab per exam category above a ViewPager. The tab titles load asynchronously in
 * getTabTitle, after initView has built the scrollbar and pager. On success, each TabTitle
 * supplies both a tab label and a page from tabFragment(id), in the same order, so tab i matches
 * page i. Two listeners keep the scrollbar and the pager in step. Subclasses can override
 * toolbarTitle and tabFragment.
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
import com.selrilia.angelschool.angel.fragment.ListenerListFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.view.InfoScrollbar;

import java.util.ArrayList;
import java.util.List;

public class ListenerCourseActivity extends BaseActivity {
    private List<String> titles = new ArrayList<>();
    private InfoScrollbar scrollbar;
    private ViewPager vp;
    private FragmentPagerAdapter fragmentPagerAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ListenerCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // toolbarTitle() is called during onCreate, so an override must not rely on fields that
        // are set later.
        initHToolBar(toolbarTitle());
        initView();
        // Runs after initView, because the callback writes into scrollbar and
        // fragmentPagerAdapter.
        getTabTitle();
    }

    private void initView() {
        scrollbar = (InfoScrollbar) findViewById(R.id.scroll_bar);
        scrollbar.setScrollWay(InfoScrollbar.SCROLL_AVERAGE);

        vp = (ViewPager) findViewById(R.id.vp);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentPagerAdapter);

        scrollbar.setOnTabSelectListener(new InfoScrollbar.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager; the page-change listener below then updates the tab.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional offset so the indicator follows a drag between pages, for
                // example position 1 with offset 0.5 sits halfway to tab 2.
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
            public boolean onError(ErrorStatus status) {
                // On failure no tabs or pages are added.
                return false;
            }

            @Override
            public void onSuccessData(List<TabTitle> result) {
                // A null or empty list also leaves the screen without tabs.
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        // Titles are appended to the field list. It is filled only by this one
                        // call from onCreate.
                        titles.add(result.get(i).getName());
                    }
                    scrollbar.addTabs(titles);
                    // Selects the first tab to match the pager's starting page.
                    scrollbar.updateTabSelection(0);
                    fragmentPagerAdapter.addAll(getFragmentList(result));
                }
            }
        });
    }

    /**
     * The parameter hides the titles field. One fragment is built per category id, in list order.
     */
    private List<Fragment> getFragmentList(List<TabTitle> titles) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(tabFragment(titles.get(i).getId()));
        }
        return fragments;
    }

    protected String toolbarTitle() {
        return "听课列表";
    }

    /** The page of one exam category's tab. */
    protected Fragment tabFragment(String examCategoryId) {
        // By default each page is a ListenerListFragment for that category id.
        return ListenerListFragment.newInstance(examCategoryId);
    }
}
