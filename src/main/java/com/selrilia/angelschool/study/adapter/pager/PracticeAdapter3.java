package com.selrilia.angelschool.study.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Question pages of a paper, one fragment per page.
 */
public class PracticeAdapter3 extends FragmentStatePagerAdapter {
    private List<Fragment> mData;

    public PracticeAdapter3(FragmentManager fm, List<Fragment> data) {
        super(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The constructor's list is cleared and refilled, so data must not be that same list.
     */
    public void reset(List<Fragment> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager rebuild every page after reset.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
