/*
 * Feeds the activation history list to BaseListFragment. It creates the adapter, fetches pages
 * through UserTask.getActivationList on refresh and on load-more, and sends both results into
 * getList. getList replaces or appends items according to the base class's mStatus. Item and
 * sub-item clicks are received but do nothing.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.adapter.ActivationListAdapter;
import com.selrilia.angelschool.study.bean.ActivationData;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ActivationListFragment extends BaseListFragment implements RecyclerArrayAdapter.OnRecyclerItemClickListener<ActivationData> {

    private ActivationListAdapter mAdapter;

    @Override
    protected void createAdapter() {
        mAdapter = new ActivationListAdapter(mContext);
        mAdapter.setListener(this);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        // A refresh always asks for page 1.
        UserTask.getActivationList(1, new HttpCallBack.CommonCallback<List<ActivationData>>() {

            @Override
            public void onSuccessData(List<ActivationData> list) {
                getList(list);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
    }

    @Override
    protected void onLoadMoreData() {
        // The requested page is one more than the adapter's getIndex().
        UserTask.getActivationList(mAdapter.getIndex() + 1, new HttpCallBack.CommonCallback<List<ActivationData>>() {

            @Override
            public void onSuccessData(List<ActivationData> list) {
                getList(list);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
    }

    @Override
    public void onSubItemClick(int subViewId, final ActivationData o, int position) {

    }

    @Override
    public void onItemClick(final ActivationData o, int position) {

    }

    public void getList(List<ActivationData> list) {
        stopRefresh();
        if (list != null && list.size() > 0) {
            hideLoading();
            // mStatus, set by the base class, decides between replacing the whole list on refresh
            // and appending a page on load-more.
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(list);
            } else {
                mAdapter.addPage(list);
            }

            // a short page means there is nothing more to load
            if (list.size() < 10) {
                // For example, a page of 7 items stops further loading, while a page of exactly 10
                // leaves load-more on.
                mAdapter.stopMore();
            }
        } else {
            // A null or empty response reaches here on both refresh and load-more, and each time
            // onEmpty is called with the no-records message.
            onEmpty("您还没有激活记录");
        }
    }
}
