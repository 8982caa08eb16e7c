/*
 * Drives a ViewPager from a list of Fragments through a FragmentManager instead of building page
 * views itself. instantiateItem adds a fragment to the pager's container the first time and only
 * shows it afterwards, while destroyItem merely hides it, so off-screen fragments stay added with
 * their views. Each list change calls notifyDataSetChanged, and getItemPosition answers
 * POSITION_NONE, so the pager re-instantiates every page after add, addAll, remove, clear or
 * addTitles.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends PagerAdapter {
    public List<Fragment> fragmentList = new ArrayList<>();
    FragmentManager manager;
    private List<String> titles;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * 添加fragment
     */
    public void add(Fragment fragment) {
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * 添加多个fragment, 会先清空内容
     */
    public void addAll(List<Fragment> fragments) {
        clear();//清空
        fragmentList.addAll(fragments);
        notifyDataSetChanged();
    }


    public void addTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * 移除Fragment
     */
    public void remove(int index) {
        // An index at or beyond the size is ignored; a negative index is not checked, and get
        // throws IndexOutOfBoundsException.
        if (index < fragmentList.size()) {
            Fragment fragment = fragmentList.get(index);
            if (fragment.isAdded()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            fragmentList.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // getView() is null until the fragment has built its view, so no page view matches the
        // fragment before then.
        return view == ((Fragment) o).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentList.get(position);
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            // The container's id is used as the fragment container, so the ViewPager must have an
            // id.
            transaction.add(container.getId(), fragment);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets this run even after the activity has saved its state,
        // though a commit made then can be lost on restore.
        transaction.commitAllowingStateLoss();

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After remove or clear shrinks the list, the pager can still ask to destroy an old
        // position; positions past the end are skipped.
        if (position < getCount()) {
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 清空内容
     */
    public void clear() {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are set, position indexes them directly, so titles must be at least as long
        // as fragmentList; otherwise the PagerAdapter default, null, is returned.
        return titles != null ? titles.get(position) : super.getPageTitle(position);
    }
}
