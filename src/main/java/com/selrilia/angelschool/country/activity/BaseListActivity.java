/*
 * Base screen for paged lists: pulling down refreshes through SwipeRefreshLayout, and scrolling
 * near the end of the RecyclerView loads more. Subclasses supply the layout manager and the
 * adapter. The adapter must be a BaseRecyclerAdapter, because it is cast and given a footer that
 * holds a loading indicator and a no-more-data label. onPullDown and onPullUp are the data hooks.
 * The isLoading flag stops repeated onPullUp calls while a page is loading. onRefreshFinish(true)
 * clears that flag; after onRefreshFinish(false) it stays set, so scrolling no longer triggers
 * loads.
 */
package com.selrilia.angelschool.country.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;

public abstract class BaseListActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    private View loadMore;
    private TextView noMoreData;
    /**
     * Set to true just before each scroll-triggered onPullUp. Only onRefreshFinish(true) resets
     * it.
     */
    private boolean isLoading = false;
    protected LinearLayout mListContent;
    protected Button btn_submit;
    private View footer;

    private BaseRecyclerAdapter baseRecyclerAdapter;

    /**
     * Can be called only after onCreate has assigned noMoreData. The chosen text matters: the
     * click handler and onRefreshFinish both compare the label against the literal used there.
     */
    public void setNoMoreDataText(String text) {
        noMoreData.setText(text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_list);

        mListContent = (LinearLayout) findViewById(R.id.list_content);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Hidden by default; subclasses can show btn_submit themselves.
        btn_submit.setVisibility(View.GONE);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownToRefresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // createLayoutManager and createAdapter both run inside this onCreate, so they must not
        // depend on fields a subclass sets after calling super.onCreate.
        recyclerView.setLayoutManager(createLayoutManager());

        footer = LayoutInflater.from(this).inflate(R.layout.con_list_footer, null);
        noMoreData = (TextView) footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);
        // Both footer children stay hidden until the first onRefreshFinish call.
        loadMore.setVisibility(View.GONE);
        noMoreData.setVisibility(View.GONE);

        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the label shows that literal text, a click retries: the spinner replaces
                // the label and onPullUp runs. Any other text goes to onOther.
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    noMoreData.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                    onPullUp();
                } else {
                    onOther();
                }

            }
        });

        // Any other adapter type makes this cast throw ClassCastException.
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

                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
                    // Example: with totalItemCount 20 the threshold is 18, so a downward scroll
                    // (dy > 0) that fully shows position 18 calls onPullUp once while no load is
                    // pending.
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = mLayoutManager.getItemCount();
                    //滑动到倒数第二个并且是向下滑动  调用加载更多方法
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                        // Set before the call so that later scroll events during the load fall
                        // into the empty branch below.
                        isLoading = true;
                        onPullUp();

                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastVisibleItem = ((StaggeredGridLayoutManager) mLayoutManager)
                            .findLastCompletelyVisibleItemPositions(null);

                    ((StaggeredGridLayoutManager) mLayoutManager)
                            .findFirstCompletelyVisibleItemPositions(null);

                    // Staggered grids trigger four items before the end, checking spans 0 and 1
                    // only. Example: with 30 items, a last position of 26 in either span is
                    // enough.
                    if (lastVisibleItem[0] >= mLayoutManager.getItemCount() - 4 || lastVisibleItem[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                            isLoading = true;
                            onPullUp();

                        } else if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                        }
                    }
                }
                // Runs on every scroll event, after the load check, for subclasses to override.
                moreScrolled(dx, dy);
            }
        });
    }

    /**
     * 下拉刷新回调
     */
    public void onPullDownToRefresh() {
        // SwipeRefreshLayout's listener routes here, and this only forwards to the subclass.
        onPullDown();
    }

    /**
     * 上拉回调
     */
    public void onPullUpToRefresh() {
        // Forwards to onPullUp without touching isLoading or the footer views.
        onPullUp();
    }

    /**
     * Footer state after a page arrives. With true, loading is allowed again and the spinner
     * shows. With false, the spinner hides and the label appears, unless its text is the literal,
     * in which case both stay hidden. Nothing changes when the adapter has no footer.
     */
    public void onRefreshFinish(boolean hasMoreData) {
        if (hasMoreData) {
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

    /**
     * Called when the footer label is clicked while it shows any text other than the literal
     * checked above.
     */
    protected void onOther() {
    }

    protected void moreScrolled(int dx, int dy) {
    }

    protected abstract void onPullDown();

    protected abstract void onPullUp();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

}
