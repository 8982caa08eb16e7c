/*
 * Base for list screens. It builds a SwipeRefreshLayout around a RecyclerView, takes the adapter
 * and layout manager from subclasses, and appends a footer that shows either a loading indicator
 * or a "no more data" label. Pulling down calls onPullDown, and scrolling down near the end calls
 * onPullUp. The isLoading flag stops repeated page requests until a subclass reports back through
 * onRefreshFinish(true). Subclasses must call onRefreshFinish after each load so the footer and
 * flag match the result.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.fragment.BaseFragment;

/**
 * 列表页的基类，子类去实现其特性就ok，提供了统一的下拉刷新和分页加载
 */
public abstract class BaseListFragment extends BaseFragment {

    protected LinearLayout mListContent;
    public SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;

    /**
     * Footer label; it is only assigned in onCreateView, so setNoMoreDataText must not be called
     * before the view is created.
     */
    private TextView noMoreData;
    private View loadMore;
    private View footer;
    /**
     * True from the moment a scroll triggers onPullUp until onRefreshFinish(true) clears it; while
     * true, further scrolling does not request another page.
     */
    private boolean isLoading = false;
    private BaseRecyclerAdapter baseRecyclerAdapter;

    /*设置"没有更多数据"的文字*/
    public void setNoMoreDataText(String s) {
        noMoreData.setText(s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        mListContent = (LinearLayout) view.findViewById(R.id.list_content);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownToRefresh();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(createLayoutManager());

        footer = LayoutInflater.from(getActivity()).inflate(R.layout.con_list_footer, null);
        noMoreData = (TextView) footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);
        loadMore.setVisibility(View.GONE);
        noMoreData.setVisibility(View.GONE);
        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the label reads "没有更多数据", a tap swaps it for the loading indicator and asks
                // for the next page directly, without touching isLoading. Any other text is handed
                // to onOther.
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    noMoreData.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                    onPullUp();
                } else {
                    onOther();
                }
            }
        });
        // The adapter from createAdapter is cast to BaseRecyclerAdapter, so subclasses must return
        // that type. The footer is added before the adapter is attached to the RecyclerView.
        baseRecyclerAdapter = (BaseRecyclerAdapter) createAdapter();
        baseRecyclerAdapter.addFooterView(footer);
        recyclerView.setAdapter(baseRecyclerAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    // Example: with 20 items, a load fires once the last fully visible position
                    // reaches 18 during a downward scroll (dy > 0). It fires only if a footer
                    // exists and no load is pending.
                    int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                    int totalItemCount = mLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                        isLoading = true;
                        onPullUp();
                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

                    // The staggered grid reads the last fully visible position of the first two
                    // spans, so it needs at least two spans. Example: with 30 items, a load fires
                    // when either span reaches position 26.
                    int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                    ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                    if (lastVisibleItemPositions[0] >= mLayoutManager.getItemCount() - 4 || lastVisibleItemPositions[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                            isLoading = true;
                            onPullUp();
                        } else if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                        }
                    }
                }
                //监听 向上还是向下
                moreScrolled(dx, dy);
            }
        });
        return view;
    }

    /* 下拉刷新 */
    public void onPullDownToRefresh() {
        onPullDown();
    }

    /* 上拉加载 */
    public void onPullUpToRefresh() {
        onPullUp();
    }

    /**
     * Hook for taps on the footer label when it shows any text other than "没有更多数据"; it does
     * nothing by default.
     */
    protected void onOther() {

    }

    /*监听recycler view 的滚动*/
    protected void moreScrolled(int dx, int dy) {

    }

    /*刷新结束调用*/
    public void onRefreshFinish(boolean haveNewData) {
        // With new data, it clears isLoading and keeps the spinner visible for the next page.
        // Without new data, it hides the spinner. The label appears only when its text differs
        // from "没有更多数据"; otherwise both footer views are hidden. In that no-data case isLoading
        // stays true, so scrolling will not request again until new data is reported.
        if (haveNewData) {
            if (baseRecyclerAdapter.footerView != null) {
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        } else {
            if (baseRecyclerAdapter.footerView != null) {
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.GONE);
                } else {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /* 上拉加载 */
    protected abstract void onPullUp();

    /* 下拉刷新 */
    protected abstract void onPullDown();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();
}
