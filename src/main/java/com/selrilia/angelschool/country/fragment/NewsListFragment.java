/*
 * Shows the news or notice list from NewsTask.getNoticeInfo, 20 items per page, loaded as soon as
 * the view is created. Pull-down fetches page 1 and replaces the rows, and pull-up appends the
 * page after the adapter's current index. Tapping a row, or its tv_look child, opens WebActivity
 * with the item's content and title.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.adapter.NewsAdapter;
import com.selrilia.angelschool.country.bean.NoticeInfo;
import com.selrilia.angelschool.country.net.NewsTask;

import java.util.List;

/**
 * 描述： 这是学院快讯或者学院新闻单独一页的列表
 */

public class NewsListFragment extends BaseListFragment implements OnItemClickListener<NoticeInfo> {

    private NewsAdapter adapter;
    private int info_type = 1;//默认获取的是快讯内容

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Starts the first load as soon as the view exists, reusing the pull-down path.
        onPullDown();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new NewsAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void getNewsList() {
        // Always requests page 1 with 20 items and the fixed value 1 as the last argument; any
        // non-empty result clears the list and passes true.
        NewsTask.getNoticeInfo(1, 20, 1, new HttpCallBack.CommonCallback<List<NoticeInfo>>() {
            @Override
            public void onSuccessData(List<NoticeInfo> result) {
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addPage(result);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                // The spinner stops whether the result was empty or not.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                swipeRefresh.setRefreshing(false);
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullDown() {
        getNewsList();
    }

    @Override
    protected void onPullUp() {
        // Requests one page past adapter.getIndex(), with the same size and fixed last argument as
        // the first load.
        NewsTask.getNoticeInfo(adapter.getIndex() + 1, 20, 1, new HttpCallBack.CommonCallback<List<NoticeInfo>>() {
            @Override
            public void onSuccessData(List<NoticeInfo> result) {
                // Rows are appended only when the page is non-empty; an empty or null page passes
                // false.
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(NoticeInfo data, int position) {
        WebActivity.startActivityForData(getActivity(), data.getContent(), data.getTitle());
    }

    @Override
    public void onSubItemClick(NoticeInfo data, int position, int resId) {
        // Only the tv_look child opens the item; clicks on any other child view are ignored.
        if(resId == R.id.tv_look){
            WebActivity.startActivityForData(getActivity(), data.getContent(), data.getTitle());
        }
    }
}
