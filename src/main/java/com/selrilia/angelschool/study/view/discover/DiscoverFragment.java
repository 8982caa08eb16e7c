/*
 * Builds a tabbed news screen with one NewsListFragment per category id, held in a pager and
 * labelled by the matching title. onCreateView inflates the layout and creates the pager adapter
 * on the child fragment manager. It then fills the adapter with pages and titles and links the tab
 * strip to the pager.
 */
package com.selrilia.angelschool.study.view.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.study.view.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页
 */

public class DiscoverFragment extends BaseFragment{
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;

    private List<Fragment> fragmentList=new ArrayList<>();
    /**
     * titles and ids are parallel arrays of equal length. Index i pairs a tab label with the id
     * its page loads, so page 0 gets titles[0] and ids[0].
     */
    String[] titles = {"执医", "执药", "护理","职称","考研","其他"};
    String[] ids = {"179", "293", "182","180","181","294"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        initHToolBar(getActivity(), view, "资讯");
        mTabLayout = (TabLayout) view.findViewById(R.id.discover_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.discover_viewPager);
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        // fragmentList is a field that outlives the view, so without this clear a second
        // onCreateView would append six more pages, giving twelve.
        fragmentList.clear();
        for (int i = 0; i < ids.length; i++) {
            fragmentList.add(NewsListFragment.newInstance(ids[i]));
        }
        adapter.addAll(fragmentList);
        adapter.addTitles(titles);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        return view;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
