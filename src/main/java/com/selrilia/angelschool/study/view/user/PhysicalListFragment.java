/*
 * Paged list of physical value records built on BaseListFragment. A refresh asks PhysicalPresenter
 * for page 1, and load-more asks for the adapter's current index plus one. The presenter returns
 * each page through onGetPhysicalList.
 */
package com.selrilia.angelschool.study.view.user;

import android.os.Bundle;

import com.selrilia.angelschool.study.adapter.PhysicalListAdapter;
import com.selrilia.angelschool.study.bean.Physical;
import com.selrilia.angelschool.study.presenter.user.PhysicalPresenter;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 体力值记录列表
 */

public class PhysicalListFragment extends BaseListFragment implements IPhysicalListView {

    private PhysicalPresenter mPresenter;

    private PhysicalListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PhysicalPresenter(this);
    }

    @Override
    protected void createAdapter() {

        mAdapter = new PhysicalListAdapter(mContext);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        mPresenter.getPhysicalList(1);
    }

    @Override
    protected void onLoadMoreData() {
        // The next page number comes from the adapter's own index, so page tracking lives in the
        // adapter.
        mPresenter.getPhysicalList(mAdapter.getIndex() + 1);
    }

    @Override
    public void onGetPhysicalList(List<Physical> data) {
        stopRefresh();
        if (data != null && data.size() > 0) {
            hideLoading();

            // mStatus separates a refresh, which replaces the list, from a load-more, which
            // appends through addPage.
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }

            // A page with fewer than 10 items is treated as the last one, so load-more stops. For
            // example, 7 items ends paging, while 10 keeps it on.
            if (data.size() < 10) {
                mAdapter.stopMore();
            }

        } else {
            // A null or empty page goes to onEmpty, whether it came from a refresh or a load-more.
            onEmpty();
        }
    }
}
