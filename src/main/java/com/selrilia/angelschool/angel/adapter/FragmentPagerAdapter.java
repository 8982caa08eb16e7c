/*
 * Pages Fragments in a ViewPager. Each fragment is added to the container through the
 * FragmentManager once and afterwards only shown or hidden, so pages keep their state while off
 * screen. The list changes through add, addAll, remove and clear, each ending with
 * notifyDataSetChanged. Because getItemPosition reports POSITION_NONE, the pager then
 * re-instantiates every page. All transactions use commitAllowingStateLoss, which does not throw
 * when the activity's state is already saved.
 */
package com.selrilia.angelschool.angel.adapter;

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
    private String[] titles;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public void add(Fragment fragment) {
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * Existing fragments are removed from the manager first, so a second addAll replaces the pages
     * instead of stacking them.
     */
    public void addAll(List<Fragment> fragments) {
        clear();
        fragmentList.addAll(fragments);
        notifyDataSetChanged();
    }

    public void addTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // Indices at or beyond the list size are ignored.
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
        return view == ((Fragment) o).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentList.get(position);
        FragmentTransaction transaction = manager.beginTransaction();
        // Since destroyItem only hides a fragment, a page seen before is already added and just
        // needs showing again.
        if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions no longer inside the list are skipped.
        if (position < getCount()) {
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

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
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are set, the array must have at least getCount entries; without titles, the
        // PagerAdapter default applies.
        return titles != null ? titles[position] : super.getPageTitle(position);
    }
}
