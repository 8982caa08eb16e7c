/*
 * Lists the user's balance detail records in a refreshable list. onRefreshData asks
 * UserTask.getBalanceDetail for page 1 and passes the result to getList. getList fills mAdapter,
 * the adapter that createAdapter builds and getAdapter hands to the base list fragment.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.adapter.LearningCurrencyAdapter;
import com.selrilia.angelschool.study.bean.BalanceDetailInfo;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class LearningCurrencyFragment extends BaseListFragment {

    private LearningCurrencyAdapter mAdapter;

    @Override
    protected void createAdapter() {
        mAdapter = new LearningCurrencyAdapter(mContext);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        UserTask.getBalanceDetail(1, new HttpCallBack.CommonCallback<List<BalanceDetailInfo>>() {
            @Override
            public void onSuccessData(List<BalanceDetailInfo> balanceDetailInfos) {
                getList(balanceDetailInfos);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Nothing happens on failure: getList is not called, so the list keeps its rows.
                return false;
            }
        });
    }

    @Override
    protected void onLoadMoreData() {
    }

    /**
     * Stops the refresh indicator first in every case. A refresh replaces all rows, and any other
     * status appends a page. A batch smaller than 10, for example 7 rows, counts as the last page
     * and stops load-more. A null or empty batch shows the empty view and leaves the adapter
     * untouched.
     */
    public void getList(List<BalanceDetailInfo> data){
        stopRefresh();
        if(data != null && data.size()>0){
            hideLoading();
            if(mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            }else {
                mAdapter.addPage(data);
            }
            if (data.size() < 10) {
                mAdapter.stopMore();
            }
        }else{
            onEmpty("您还没有代金券");
        }
    }
}
