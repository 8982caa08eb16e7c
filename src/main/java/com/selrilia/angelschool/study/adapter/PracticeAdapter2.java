/*
 * Pages through practice fragments while driving the FragmentManager by hand. Each fragment is
 * added to the ViewPager container on its first visit, hidden when the pager destroys it and shown
 * again when it returns, so it keeps its view and state until remove or clear takes it out of the
 * manager. fragmentList is what the pager reads; mData only feeds it through the constructor and
 * reset.
 */
package com.selrilia.angelschool.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.study.fragment.IPracticeDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习
 */
public class PracticeAdapter2 extends PagerAdapter {
    /**
     * Holds the IPracticeDetailView list given to the constructor; reset refills this same list in
     * place.
     */
    private List<IPracticeDetailView> mData;

    public PracticeAdapter2(FragmentManager fm, List<IPracticeDetailView> data) {
        manager = fm;
        mData = data;
        // 将数据转成Fragment的集合数据
        fragmentList.clear();
        for (int i = 0; i < mData.size(); i++) {
            fragmentList.add((Fragment) mData.get(i));
        }
    }

    private List<String> titles;
    FragmentManager manager;
    /**
     * Field initialisers run before the constructor body, so this list already exists when the
     * constructor clears and fills it.
     */
    public List<Fragment> fragmentList = new ArrayList();

    public void add(Fragment frag) {
        fragmentList.add(frag);
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends: clear first removes the old fragments from the manager.
     */
    public void addAll(List<Fragment> frags) {
        clear();
        this.fragmentList.addAll(frags);
        notifyDataSetChanged();
    }

    public void addTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored; a fragment that was never attached is only dropped from
     * the list.
     */
    public void remove(int position) {
        if (position < fragmentList.size()) {
            Fragment fragment = fragmentList.get(position);
            if (fragment.isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(fragment).commitAllowingStateLoss();
            }
            fragmentList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((Fragment) object).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentList.get(position);
        FragmentTransaction ft = manager.beginTransaction();
        // The first visit adds the fragment to the container; later visits only show it again,
        // because destroyItem hides instead of removing.
        if (!fragment.isAdded()) {
            ft.add(container.getId(), fragment);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }


    public void reset(List<IPracticeDetailView> data) {
        // Skipped when the same list is passed, because clearing mData first would also empty data
        // and leave nothing to copy.
        if (mData != data) {
            mData.clear();
            mData.addAll(data);
        }
        fragmentList.clear();
        for (int i = 0; i < mData.size(); i++) {
            fragmentList.add((Fragment) mData.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        FragmentTransaction ft = manager.beginTransaction();
        // Hiding keeps the fragment added, so instantiateItem can show it again without rebuilding
        // its view.
        ft.hide(fragment).commitAllowingStateLoss();
    }

    public void clear() {
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Once titles are set, the list needs an entry for every page position.
        if (titles != null) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }
}
