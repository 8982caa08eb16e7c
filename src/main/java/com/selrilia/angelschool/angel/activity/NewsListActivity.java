/*
 * Shows a paged news list in a vertical RecyclerView, with pull-to-refresh from the base staggered
 * list activity. Opening the screen loads page 1 at once. Pull-down reloads page 1 and replaces
 * the adapter contents, and pull-up appends the next page from NewsTask.getNewsList. Tapping an
 * item opens NewsDetailActivity with that item's id.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.NewsMoreAdapter;
import com.selrilia.angelschool.angel.bean.News;
import com.selrilia.angelschool.angel.net.NewsTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListActivity extends BaseStaggeredActivity implements OnItemClickListener<News> {

    private NewsMoreAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NewsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("资讯列表");
        // Uses the same path as a user pull, passing the inherited list view, so the first page
        // shows without any gesture.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new NewsMoreAdapter();
        // The activity itself receives item taps through the adapter's listener.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "NewsListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onSubItemClick(News data, int position, int viewId) {

    }

    @Override
    public void onItemClick(News news, int position) {
        NewsDetailActivity.startActivity(this, news.getId());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Pages hold 20 items. A full page of 20 passes true to onRefreshFinish, and a short page
        // such as 7 passes false. An empty or null reply also passes false, without clearing the
        // items already shown.
        NewsTask.getNewsList(1, 20, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> lists) {
                if (lists != null && lists.size() > 0) {
                    adapter.clear();
                    adapter.addAll(lists);
                    if (lists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                // The refresh indicator is stopped in both the success and the error callback, so
                // the pull gesture ends either way.
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // Requests page adapter.getIndex() + 1 and appends it with addPage. Any non-empty page
        // passes true, and an empty one passes false.
        NewsTask.getNewsList(adapter.getIndex() + 1, 20, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> lists) {
                if (lists != null && lists.size() > 0) {
                    adapter.addPage(lists);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
            }
        });
    }
}
