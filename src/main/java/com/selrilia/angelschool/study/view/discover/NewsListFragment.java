/*
 * Shows one news category as a paged list, keyed by the id handed to newInstance. The first page
 * is requested as soon as the view exists, pull-down reloads page 1 and pull-up appends the next
 * page, each in pages of 20 from DiscoverTask.getArticleList. Every callback, on success or error,
 * reports to onRefreshFinish and then ends the pull-to-refresh animation. Tapping a row opens the
 * article in WebViewActivity.
 */
package com.selrilia.angelschool.study.view.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.fragment.BaseStaggeredFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.study.adapter.DiscoverAdapter;
import com.selrilia.angelschool.study.bean.News;
import com.selrilia.angelschool.study.net.DiscoverTask;
import com.selrilia.angelschool.study.view.common.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class NewsListFragment extends BaseStaggeredFragment implements OnItemClickListener<News> {

    private DiscoverAdapter mAdapter;
    private String mId;

    /**
     * Stores the category id in the arguments so it survives fragment re-creation; onCreate reads
     * it back.
     */
    public static NewsListFragment newInstance(String id) {
        NewsListFragment fragment=new NewsListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to come from newInstance: without arguments, getArguments() is
        // null and this line throws.
        mId=getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater, container, savedInstanceState);
        // Triggers the first load at once through the base class's list view, so the page does not
        // wait for a user pull.
        onPullDown(list);
        return v;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        mAdapter=new DiscoverAdapter();
        mAdapter.setListener(this);
        return mAdapter;
    }

    @Override
    protected String getListId() {
        // The id makes each category's key distinct; for example, id 179 gives
        // NewsListFragment179.
        return "NewsListFragment"+mId;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        DiscoverTask.getArticleList(mId, 1, 20, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> data) {
                // A non-empty result replaces the adapter contents. True is passed only for a full
                // page, so 20 items yields true, while 7 items or an empty result yields false.
                if (data != null && data.size() > 0) {
                    mAdapter.clear();
                    mAdapter.addAll(data);
                    if (data.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // The next page number is one past the adapter's getIndex(); if that reports 2, page 3 is
        // requested, still 20 items per page.
        DiscoverTask.getArticleList(mId, mAdapter.getIndex() + 1, 20,
                new HttpCallBack.CommonCallback<List<News>>() {
                    @Override
                    public void onSuccessData(List<News> data) {
                        if (data != null && data.size() > 0) {
                            // Any non-empty page is appended and reported with true, even one
                            // shorter than 20; only an empty or null page reports false.
                            mAdapter.addPage(data);
                            onRefreshFinish(true);
                        } else {
                            onRefreshFinish(false);
                        }
                        refreshView.onRefreshComplete();
                    }

                    @Override
                    public boolean onError(ErrorStatus status) {
                        onRefreshFinish(false);
                        refreshView.onRefreshComplete();
                        return false;
                    }
                });
    }

    @Override
    public void onItemClick(News news, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("title", news.getTitle());
        // The page address is a fixed base followed by the news id, and the title travels
        // alongside it for the web view.
        bundle.putString("url", "http://api.school-news.example/c/"+news.getId());
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSubItemClick(News news, int position, int id) {

    }
}
