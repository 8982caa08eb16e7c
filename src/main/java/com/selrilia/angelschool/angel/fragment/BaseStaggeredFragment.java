/*
 * Builds a pull-to-refresh RecyclerView screen with a loading footer added to the end of the list,
 * and leaves all data loading to subclasses through onPullDown and onPullUp. onCreateView inflates
 * the layout and asks the subclass for its layout manager and adapter. It adds the footer to the
 * adapter and installs a scroll listener that calls onPullUp when the list nears its end. The
 * private isLoading flag is set when a scroll-triggered load starts and is cleared only by
 * onRefreshFinish(true), so subclasses must report every page load through onRefreshFinish or the
 * scroll trigger stays locked. Pull-down refreshes also store and show a last-refresh date under
 * the key returned by getListId.
 */
package com.selrilia.angelschool.angel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.db.DbDao;
import com.selrilia.angelschool.angel.utils.DateUtils;
import com.selrilia.angelschool.angel.view.PullToRefreshRecyclerView;
import com.selrilia.angelschool.angel.view.SpaceItemDecoration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

/**
 * 支持瀑布流的Fragment
 */

public abstract class BaseStaggeredFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected LinearLayout mListContent;
    protected PullToRefreshRecyclerView list;

    protected RecyclerView recyclerView;

    /**
     * Two spacing decorations, built in onCreateView with the values 0 and 5; this class never
     * attaches either one, so subclasses add whichever they need.
     */
    protected RecyclerView.ItemDecoration spaceItemPorirait;
    protected RecyclerView.ItemDecoration spaceItemLand;


    /**
     * Footer views and the spinner animation are created once in onCreateView and then reused for
     * every load-more cycle.
     */
    private View footer;
    private ImageView loadingImage;
    private View noMoreData;
    private View loadMore;
    private RotateAnimation rotateAnimation;
    /**
     * Set when a scroll triggers onPullUp, so further scroll events do not send duplicate page
     * requests while one is running.
     */
    private boolean isLoading = false;
    private BaseRecyclerAdapter baseRecyclerAdapter;


    public BaseStaggeredFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_base_staggered, container, false);

        mListContent = (LinearLayout) view.findViewById(R.id.list_content);
        list = (PullToRefreshRecyclerView) view.findViewById(R.id.list);
        // Only pull-down is enabled, so the next page is requested by the scroll listener or by
        // the footer click below, not by a pull-up gesture.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The label shows the date stored under this list's id, so each subclass keeps its own
        // last-refresh time.
        Date date = DbDao.getLastRefreshDate(getListId());

        list.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
        list.setOnRefreshListener(this);

        recyclerView = list.getRefreshableView();
        // The subclass's choice of manager decides which branch of the scroll listener runs:
        // linear or staggered.
        recyclerView.setLayoutManager(createLayoutManager());

        spaceItemPorirait = new SpaceItemDecoration(0);
        spaceItemLand = new SpaceItemDecoration(5);


        // The footer is inflated against recyclerView to get its layout params, but it is not
        // attached, because the adapter owns it as a footer item.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.con_list_footer, recyclerView, false);
        loadingImage = (ImageView) footer.findViewById(R.id.loading_img);
        // Spins the image two full turns every 1200 ms around its own centre, repeating until
        // onRefreshFinish clears it.
        rotateAnimation = new RotateAnimation(0f, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//Animation.INFINITE,循环
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        // Starts spinning right away because the footer first shows the loading-more state.
        loadingImage.startAnimation(rotateAnimation);
        noMoreData = footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);
        loadMore.setVisibility(View.VISIBLE);
        noMoreData.setVisibility(View.GONE);
        // Tapping no-more-data works as a retry: it restores the loading view and requests the
        // next page directly, without checking or setting isLoading.
        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingImage.startAnimation(rotateAnimation);
                noMoreData.setVisibility(View.GONE);
                loadMore.setVisibility(View.VISIBLE);
                onPullUp(list);
            }
        });
        // createAdapter must return a BaseRecyclerAdapter subclass or this cast throws; subclasses
        // also store their adapter field during this call.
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
                int lastVisibleItem = 0;
                int totalItemCount = 0;

                if (mLayoutManager instanceof LinearLayoutManager) {
                    // Example: with 22 items the trigger fires once the last completely visible
                    // position is 20 or 21. It only fires on downward scrolls (dy > 0) and only
                    // while a footer exists.
                    lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                    totalItemCount = mLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                        isLoading = true;
                        loadingImage.startAnimation(rotateAnimation);
                        onPullUp(list);
                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                        loadingImage.startAnimation(rotateAnimation);
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

                    // Passing null lets the manager allocate an array with one entry per span; the
                    // check below reads entries 0 and 1, so the layout needs at least two spans.
                    int[] mLastPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                    int[] mFirstPositions = ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                    // Looser threshold than the linear case: for example, with 24 items a load
                    // starts once either of the first two columns fully shows position 20 or
                    // later.
                    if (mLastPositions[0] >= mLayoutManager.getItemCount() - 4 || mLastPositions[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                            isLoading = true;
                            loadingImage.startAnimation(rotateAnimation);
                            onPullUp(list);
                        } else if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                            loadingImage.startAnimation(rotateAnimation);
                        }

                    }

                }
                // Runs after every scroll event in both branches, whether or not a load was
                // triggered.
                moreScrolled(dx, dy);
            }
        });


        return view;
    }

    protected void moreScrolled(int dx, int dy) {

    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract String getListId();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void onPullDown(PullToRefreshBase<RecyclerView> refreshView);

    /**
     * Called from three places: the scroll listener, the footer retry click and onPullUpToRefresh.
     * Only the scroll path checks isLoading.
     */
    protected abstract void onPullUp(PullToRefreshBase<RecyclerView> refreshView);


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        onPullDown(refreshView);

        // The refresh date is stamped when the refresh starts, not when the request succeeds.
        Date date = DbDao.updateLastRefreshDate(getListId());
        list.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        onPullUp(refreshView);
    }

    /**
     * true clears the spinner, unlocks isLoading and shows the loading-more view. false clears the
     * spinner, hides the loading-more view and shows the no-more-data view. Both do nothing if the
     * adapter has no footer.
     */
    public void onRefreshFinish(boolean haveData) {
        if (haveData) {
            if (baseRecyclerAdapter.footerView != null) {
                loadingImage.clearAnimation();
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        } else {
            // isLoading stays true here, so scrolling no longer triggers loads; only tapping
            // no-more-data asks for the next page.
            if (baseRecyclerAdapter.footerView != null) {
                loadingImage.clearAnimation();
                loadMore.setVisibility(View.GONE);
                noMoreData.setVisibility(View.VISIBLE);
            }
        }

    }
}
