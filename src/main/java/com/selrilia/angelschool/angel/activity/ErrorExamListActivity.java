/*
 * Shows wrong-answer exams in swipeable pages, with one page per category tab. It fetches the
 * category list from the server and builds the tab titles and one ErrorExamFragment per category,
 * both from the same list and in the same order. Tab index i therefore matches page i. Two
 * listeners keep the tab strip and the ViewPager in step in both directions. If the fetch fails or
 * returns nothing, no tabs or pages are added.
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
import com.selrilia.angelschool.angel.fragment.ErrorExamFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.view.InfoScrollbar;

import java.util.ArrayList;
import java.util.List;

public class ErrorExamListActivity extends BaseActivity {

    private InfoScrollbar scrollbar;
    private ViewPager vp;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Titles are only appended, so each fetch adds to this list. getTabTitle is called once, from
     * onCreate.
     */
    private List<String> titles = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ErrorExamListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initHToolBar("错题列表");
        initView();
        getTabTitle();
    }

    private void initView() {
        scrollbar = (InfoScrollbar) findViewById(R.id.scroll_bar);
        // The pager adapter is attached empty here. Pages arrive later, in the network callback.
        scrollbar.setScrollWay(InfoScrollbar.SCROLL_AVERAGE);
        vp = (ViewPager) findViewById(R.id.vp);
        fragmentPagerAdapter = new com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentPagerAdapter);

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
                // Passes the fractional scroll offset so the tab indicator follows the finger
                // while the user is swiping. onPageSelected then fixes the final selection.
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
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        titles.add(result.get(i).getName());
                    }
                    // The first tab is selected explicitly to match the pager, which starts on
                    // page 0.
                    scrollbar.addTabs(titles);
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

    private List<Fragment> getFragmentList(List<TabTitle> result) {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            // Each category id arrives as a String and is parsed to an int. An id that is not
            // numeric throws NumberFormatException here.
            list.add(ErrorExamFragment.newInstance(Integer.parseInt(result.get(i).getId())));
        }
        return list;
    }

}
