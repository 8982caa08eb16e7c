/*
 * Pages through practice question views in a ViewPager, treating each IPracticeDetailView as a
 * Fragment and letting FragmentStatePagerAdapter save and restore page state. Every element must
 * be a Fragment subclass, or getItem throws ClassCastException.
 */
package com.selrilia.angelschool.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selrilia.angelschool.study.fragment.IPracticeDetailView;

import java.util.List;

public class PracticeAdapter extends FragmentStatePagerAdapter {
    private List<IPracticeDetailView> mData;

    public PracticeAdapter(FragmentManager fm, List<IPracticeDetailView> data) {
        super(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = (Fragment) mData.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Refills the list that was passed to the constructor in place, so the caller's list changes
     * as well.
     */
    public void reset(List<IPracticeDetailView> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);

    }

    /**
     * POSITION_NONE makes the ViewPager drop and recreate every page after reset, so the new
     * fragments replace the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
