/*
 * Base screen for pull-to-refresh lists that also load more items when scrolled near the end.
 * onCreate inflates the shared layout, asks the subclass for its layout manager and adapter, and
 * attaches a footer holding a spinning loading image and a no-more-data view. It also shows the
 * last refresh time stored under getListId. Subclasses fetch data in onPullDown and onPullUp and
 * call onRefreshFinish when a request ends, which resets isLoading and picks the visible footer
 * view. The adapter must be a BaseRecyclerAdapter, since it is cast to one to add the footer.
 */
package com.selrilia.angelschool.activity;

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

import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.db.DbDao;
import com.selrilia.angelschool.utils.DateUtils;
import com.selrilia.angelschool.view.PullToRefreshRecyclerView;
import com.selrilia.angelschool.view.SpaceItemDecoration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

public abstract class BaseStaggeredActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected PullToRefreshRecyclerView list;
    protected RecyclerView recyclerView;
    //是否正在加载
    private boolean isLoading = false;
    public LinearLayout buttom, top;
    private View footer;
    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;
    private View noMoreData, loadMore;
    private BaseRecyclerAdapter baseRecyclerAdapter;

    // 线性间隔线
    protected RecyclerView.ItemDecoration spaceItemPorirait ;
    protected RecyclerView.ItemDecoration spaceItemLand ;
    protected LinearLayout mListContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_staggered);
        mListContent= (LinearLayout) findViewById(R.id.list_content);
        list = (PullToRefreshRecyclerView) findViewById(R.id.list);
        // Only the pull-down gesture is enabled. Loading further pages is driven by the scroll
        // listener and the footer instead of a pull-up gesture.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 显示上次刷新时间
        Date date = DbDao.getLastRefreshDate(getListId());
        list.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
        list.setOnRefreshListener(this);
        buttom = (LinearLayout) findViewById(R.id.bottom);
        top = (LinearLayout) findViewById(R.id.top);
        recyclerView = list.getRefreshableView();
        recyclerView.setLayoutManager(createLayoutManager());
        spaceItemPorirait = new SpaceItemDecoration(0);
        spaceItemLand = new SpaceItemDecoration(5) ;
        //是否加载更多
        footer = LayoutInflater.from(this).inflate(R.layout.con_list_footer,recyclerView,false);
        loadingImage = (ImageView) footer.findViewById(R.id.loading_img);
        // Two full turns (0 to 720 degrees) about the image centre every 1200 ms, repeating
        // without end at constant speed.
        rotateAnimation = new RotateAnimation(0,720, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);
        noMoreData = footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);
        loadMore.setVisibility(View.VISIBLE);
        noMoreData.setVisibility(View.GONE);
        // Tapping no more data restarts the spinner, swaps back to the loading view and calls
        // onPullUp directly, without checking or setting isLoading.
        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingImage.startAnimation(rotateAnimation);
                noMoreData.setVisibility(View.GONE);
                loadMore.setVisibility(View.VISIBLE);
                onPullUp(list);
            }
        });
        //添加页尾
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
                    // Linear lists load more when the last fully visible position is within two of
                    // the item count while scrolling down. For example, with 22 items a load
                    // starts at position 20 or later. If a load is already running, the spinner is
                    // only restarted.
                    int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                    int totalItemCount =  mLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount -2 && dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading ) {
                        isLoading = true;
                        loadingImage.startAnimation(rotateAnimation);
                        onPullUp(list);
                    }else if(lastVisibleItem >= totalItemCount -2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading ){
                        loadingImage.startAnimation(rotateAnimation);
                    }
                } else if(mLayoutManager instanceof StaggeredGridLayoutManager) {
                    // Staggered lists use a threshold of four from the end and read indexes 0 and
                    // 1 of the per-span positions, so at least two spans are needed. For example,
                    // with 30 items the trigger is position 26 or later in either span.
                    int[] lastVisibleItem = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                    ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                    if (lastVisibleItem[0] >= mLayoutManager.getItemCount() - 4 || lastVisibleItem[1] >= mLayoutManager.getItemCount() - 4) {
                          if(dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading){
                              isLoading = true;
                              loadingImage.startAnimation(rotateAnimation);
                              onPullUp(list);
                          }else if(dy > 0 && baseRecyclerAdapter.footerView != null && isLoading){
                              loadingImage.startAnimation(rotateAnimation);
                          }
                    }
                }
                // Runs on every scroll event after the load check, letting subclasses react to
                // scrolling through this hook.
                moreScrolled(dx,dy);
            }
        });
    }

    /**
     * 列表滚动时回调
     * @param deltaX
     * @param deltaY
     */
    protected void moreScrolled(int deltaX,int deltaY){}

    protected abstract String getListId();

    protected abstract void onPullDown(PullToRefreshBase<RecyclerView> refreshView);

    protected abstract void onPullUp(PullToRefreshBase<RecyclerView> refreshView);

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The stored date is updated right after the request starts, not when it completes, so the
        // label shows the time of the pull even if the request fails.
        onPullDown(refreshView);
        Date date = DbDao.updateLastRefreshDate(getListId());
        list.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        onPullUp(refreshView);
    }

    //刷新完成
    public void onRefreshFinish(boolean haveData) {
        if(haveData){
            if (baseRecyclerAdapter.footerView != null) {
                loadingImage.clearAnimation();
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        }else{
            if (baseRecyclerAdapter.footerView != null) {
                loadingImage.clearAnimation();
                loadMore.setVisibility(View.GONE);
                noMoreData.setVisibility(View.VISIBLE);
            }
        }
    }

}
