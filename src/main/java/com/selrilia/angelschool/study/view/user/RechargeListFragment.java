/*
 * Shows a paged list of BalanceDetailInfo from UserTask.getBalanceDetail. Refresh requests page 1
 * and load-more requests the page after the adapter's getIndex(), and both feed getList, which
 * replaces or appends according to mStatus.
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

public class RechargeListFragment extends BaseListFragment {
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
        UserTask.getBalanceDetail(1,
                new HttpCallBack.CommonCallback<List<BalanceDetailInfo>>() {
                    @Override public boolean onError(ErrorStatus errorStatus) {
                        return false;
                    }

                    @Override public void onSuccessData(List<BalanceDetailInfo> data) {
                        getList(data);
                    }
                });
    }

    @Override protected void onLoadMoreData() {
        // If getIndex() returns 1, page 2 is fetched.
        UserTask.getBalanceDetail(mAdapter.getIndex() + 1,
                new HttpCallBack.CommonCallback<List<BalanceDetailInfo>>() {
                    @Override public boolean onError(ErrorStatus errorStatus) {
                        // A failed load-more is passed to getList as null, which runs stopRefresh
                        // and then onEmpty; a failed refresh makes no such call.
                        getList(null);
                        return false;
                    }

                    @Override public void onSuccessData(List<BalanceDetailInfo> data) {
                        getList(data);
                    }
                });
    }
    public void getList(List<BalanceDetailInfo> data){
        stopRefresh();
        if (data != null && data.size() > 0){
            hideLoading();
            // status 1: first page, replace contents
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }

            // Fewer than 10 entries calls stopMore on the adapter; a full page of 10 does not.
            if (data.size() < 10) {
                mAdapter.stopMore();
            }
        }else{
            // Reached for null or empty data, including the null sent after a load-more error.
            onEmpty("您还没有资金明细");
        }
    }

}
