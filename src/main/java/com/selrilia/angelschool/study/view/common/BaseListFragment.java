/*
 * Base for paged list screens. onCreateView inflates the list, makes a one-column linear manager
 * and a two-span grid manager, picks one by orientation, and asks the subclass to build its
 * adapter. The subclass must create it in createAdapter and return it from getAdapter.
 * Swipe-to-refresh and the load-more footer call back into onRefresh and onLoadMore. These record
 * the request kind in mStatus before calling the subclass loaders. onEmpty reads mStatus to choose
 * between a retryable empty view and ending paging.
 */
package com.selrilia.angelschool.study.view.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.widget.recyclerview.EasyRecyclerView;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;
import com.selrilia.angelschool.study.widget.recyclerview.decoration.DividerItemDecoration;

public abstract class BaseListFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values are 1, 2 and 3. STATUS_EMPTY marks a refresh that returned nothing.
     */
    protected static final int STATUS_REFRESH = 1;
    protected static final int STATUS_MORE = STATUS_REFRESH + 1;
    protected static final int STATUS_EMPTY = STATUS_MORE + 1;

    protected EasyRecyclerView mRecyclerView;

    protected abstract void onRefreshData();
    protected abstract void onLoadMoreData();
    protected abstract void createAdapter();
    protected abstract RecyclerArrayAdapter getAdapter();

    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private com.selrilia.angelschool.study.widget.recyclerview.swipe.SwipeRefreshLayout mSwipeToRefresh;


    /**
     * Starts as STATUS_REFRESH, so the first load from onViewCreated counts as a refresh when
     * onEmpty is reached.
     */
    protected int mStatus = STATUS_REFRESH;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);

        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.base_list);
        mRecyclerView.setRefreshListener(this);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Both managers are kept for the fragment's lifetime, so rotation only swaps them and
        // never rebuilds them.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) mRecyclerView.getAdapter();
                // Positions the adapter's isItemType rejects take both spans (a full row). Item
                // positions take one span, so items sit two to a row in landscape.
                if(!adapter.isItemType(position)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // createAdapter must run before getAdapter. A null result fails fast here instead of
        // crashing later in setAdapter.
        createAdapter();
        RecyclerArrayAdapter recyclerArrayAdapter = getAdapter();
        if (recyclerArrayAdapter == null) {
            throw new NullPointerException("在createAdapter()中初始化Adapter并将初始化后的Adapter在getAdapter()中返回");
        }
        mRecyclerView.setAdapter(recyclerArrayAdapter);
        // Captured after setAdapter and used by stopRefresh, so stopRefresh must not be called
        // before onCreateView.
        mSwipeToRefresh = mRecyclerView.getSwipeToRefresh();
        // Registers this fragment as the load-more listener, which routes footer triggers into
        // onLoadMore.
        recyclerArrayAdapter.setMore(R.layout.view_more, this);
        recyclerArrayAdapter.setNoMore(R.layout.view_nomore);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts once the view exists, then the loading overlay covers the list.
        onRefreshData();
        showLoading(null);
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onRefresh() {
        // Resets any STATUS_EMPTY left by an earlier empty result, so a later empty refresh shows
        // the empty view again.
        mStatus = STATUS_REFRESH;
        onRefreshData();
    }

    @Override
    public void onLoadMore() {
        mStatus = STATUS_MORE;
        onLoadMoreData();
    }

    protected void stopRefresh() {
        if(mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    protected void onEmpty() {
        onEmpty(null);
    }

    protected void onEmpty(String msg) {
        // Only an empty refresh shows the empty view. An empty load-more, or a second onEmpty call
        // once the status is already STATUS_EMPTY, just stops the footer's paging.
        if(mStatus == STATUS_REFRESH) {
            mStatus = STATUS_EMPTY;
            toggleShowEmpty(true, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying goes through onRefresh, which sets mStatus back to STATUS_REFRESH
                    // before reloading.
                    showLoading(null);
                    onRefresh();
                }
            });
        } else {
            getAdapter().stopMore();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Mirrors the choice made in onCreateView: landscape uses the two-span grid, and every
        // other orientation uses the linear list.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
    }
}
