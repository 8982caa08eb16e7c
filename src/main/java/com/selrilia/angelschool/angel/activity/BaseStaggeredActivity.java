/*
 * Hosts a pull-to-refresh RecyclerView whose footer shows either a spinning loading image or a
 * tappable no-more-data view, and leaves the fetching to subclasses. Pulling down calls onPullDown
 * and stamps a per-list refresh date that DbDao keeps under getListId(). Scrolling near the end
 * calls onPullUp, and isLoading stops repeat calls while a load is pending. Subclasses call
 * onRefreshFinish when a load ends to set the footer. createLayoutManager and createAdapter run
 * inside this onCreate, before a subclass's own onCreate body, so they must not rely on state that
 * body sets.
 */
package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.db.DbDao;
import com.selrilia.angelschool.angel.utils.DateUtils;
import com.selrilia.angelschool.angel.view.PullToRefreshRecyclerView;
import com.selrilia.angelschool.angel.view.SpaceItemDecoration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

public abstract class BaseStaggeredActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;
    private View noMoreData,loadMore;
    private BaseRecyclerAdapter baseRecyclerAdapter;
    protected PullToRefreshRecyclerView list;
    protected RecyclerView recyclerView;
    protected RecyclerView.ItemDecoration spaceItemLand;
    protected RecyclerView.ItemDecoration spaceItemPorirait;
    protected LinearLayout mListContent;
    public LinearLayout buttom;
    public LinearLayout top;
    private View footer;

    /**
     * Guards scroll-triggered loading. It is set when the scroll listener calls onPullUp and
     * cleared only by onRefreshFinish(true). A false result leaves it as it was, so if it was set,
     * later scrolling only restarts the spinner.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_staggered);
        mListContent = (LinearLayout) findViewById(R.id.list_content);
        list = (PullToRefreshRecyclerView) findViewById(R.id.list);
        // Only the pull-from-start gesture is enabled, so pulling never reaches onPullUpToRefresh.
        // Loading more comes from the scroll listener and from the footer tap instead.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        Date date = DbDao.getLastRefreshDate(getListId());
        list.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));

        list.setOnRefreshListener(this);
        buttom = (LinearLayout) findViewById(R.id.bottom);
        top = (LinearLayout) findViewById(R.id.top);
        recyclerView = list.getRefreshableView();
        // Scroll-triggered loading handles only LinearLayoutManager and its subclasses, plus
        // StaggeredGridLayoutManager. With any other manager the listener just calls moreScrolled.
        recyclerView.setLayoutManager(createLayoutManager());
        spaceItemPorirait = new SpaceItemDecoration(0);
        spaceItemLand = new SpaceItemDecoration(5);

        //footer 加载动画
        footer = LayoutInflater.from(this).inflate(R.layout.con_list_footer, recyclerView, false);
        loadingImage = (ImageView) footer.findViewById(R.id.loading_img);
        // Makes two full turns about the image's own centre every 1200 ms at constant speed, and
        // repeats until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);
        noMoreData = footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);

        loadMore.setVisibility(View.VISIBLE);
        noMoreData.setVisibility(View.GONE);
        // Tapping the end-of-list view retries: it swaps the footer back to the spinner and calls
        // onPullUp directly, without setting isLoading.
        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingImage.startAnimation(rotateAnimation);
                noMoreData.setVisibility(View.GONE);
                loadMore.setVisibility(View.VISIBLE);
                onPullUp(list);
            }
        });


        // createAdapter runs here, inside the subclass's super.onCreate, and its result must
        // extend BaseRecyclerAdapter or this cast throws. The footer is attached before setAdapter
        // so that the footerView checks below can pass.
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
                    int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // Loads when within two items of the end while scrolling down. With
                    // getItemCount() of 22, a last fully visible position of 20 or 21 qualifies,
                    // since 20 >= 22 - 2. The dy > 0 check ignores upward scrolls.
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                        // 防止重复记载
                        isLoading = true;
                        loadingImage.startAnimation(rotateAnimation);
                        onPullUp(list);

                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {
                        loadingImage.startAnimation(rotateAnimation);
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastVisibleItem = ((StaggeredGridLayoutManager) mLayoutManager)
                            .findLastCompletelyVisibleItemPositions(null);
                    ((StaggeredGridLayoutManager) mLayoutManager)
                            .findFirstCompletelyVisibleItemPositions(null);
                    // Reads the last fully visible positions of spans 0 and 1, so the staggered
                    // manager needs at least two spans. With 30 items, either span reaching
                    // position 26 (30 - 4) qualifies.
                    if (lastVisibleItem[0] >= mLayoutManager.getItemCount() - 4
                            || lastVisibleItem[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                            // 防止重复记载
                            isLoading = true;
                            loadingImage.startAnimation(rotateAnimation);
                            onPullUp(list);

                        } else if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {

                            loadingImage.startAnimation(rotateAnimation);
                        }
                    }
                }
                moreScrolled(dx, dy);
            }
        });

    }

    /**
     * Empty hook, called after every scroll once the load check has run, so subclasses can react
     * to each dx and dy.
     */
    protected void moreScrolled(int dx, int dy) {
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        onPullDown(refreshView);
        // The date is stamped right after onPullDown is called, not when its data arrives, and the
        // label shows the returned value at once.
        Date date = DbDao.updateLastRefreshDate(getListId());
        list.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        onPullUp(refreshView);

    }

    protected abstract void onPullDown(PullToRefreshBase<RecyclerView> refreshView);

    protected abstract void onPullUp(PullToRefreshBase<RecyclerView> refreshView);

    protected abstract String getListId();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Subclasses call this when a load ends. With true, more pages may follow: the spinner stops,
     * isLoading clears and the loading footer stays. With false, the spinner stops and the
     * no-more-data view shows, while isLoading is left unchanged. Nothing happens when the adapter
     * has no footer.
     */
    public void onRefreshFinish(boolean loadMoreData) {

        if (loadMoreData) {
            // 加载更多存在
            if (baseRecyclerAdapter.footerView != null) {
                loadingImage.clearAnimation();
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        } else {
            // 已到底
            if (baseRecyclerAdapter.footerView != null) {
                loadingImage.clearAnimation();
                loadMore.setVisibility(View.GONE);
                noMoreData.setVisibility(View.VISIBLE);

            }
        }
    }
}
