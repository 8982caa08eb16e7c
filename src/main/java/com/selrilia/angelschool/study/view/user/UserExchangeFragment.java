package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.adapter.ExchangeAdapter;
import com.selrilia.angelschool.study.bean.Exchange;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 积分兑换记录，每页10条
 */
public class UserExchangeFragment extends BaseListFragment {
    private static final int PAGE_SIZE = 10;
    private ExchangeAdapter mAdapter;

    @Override
    protected void createAdapter() {
        mAdapter = new ExchangeAdapter(mContext);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        getExchangeList(1);
    }

    @Override
    protected void onLoadMoreData() {
        getExchangeList(mAdapter.getIndex() + 1);
    }

    private void getExchangeList(int start) {
        UserTask.getExchangeList(start, PAGE_SIZE, new HttpCallBack.CommonCallback<List<Exchange>>() {
            @Override
            public void onSuccessData(List<Exchange> data) {
                onGetList(data);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                onGetList(null);
                return false;
            }
        });
    }

    private void onGetList(List<Exchange> data) {
        stopRefresh();
        if (data != null && data.size() > 0) {
            hideLoading();
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }
            // 不足一页即为最后一页
            if (data.size() < PAGE_SIZE) {
                mAdapter.stopMore();
            }
        } else {
            onEmpty("您还没有兑换记录");
        }
    }
}
