/*
 * Shows a paged list of notice items fetched through NewsTask.getNoticeInfo, and opens a tapped
 * item's content and title in WebActivity. The base list fragment builds the view and asks this
 * class for its adapter and layout manager. onCreateView then triggers onPullDown, which loads
 * page 1 with 20 items and replaces the adapter contents. onPullUp appends the page after the
 * adapter's current index. Both paths report their outcome through onRefreshFinish, and the shared
 * adapter field connects the network callbacks to the list.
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
import com.selrilia.angelschool.country.adapter.NoticeAdapter;
import com.selrilia.angelschool.country.bean.NoticeInfo;
import com.selrilia.angelschool.country.net.NewsTask;

import java.util.List;

/**
 * 通知公告列表
 */
public class NoticeListFragment extends BaseListFragment implements OnItemClickListener<NoticeInfo> {
    private int info_type = 2;

    /**
     * Assigned in createAdapter and used by the success callbacks, so createAdapter must have run
     * before any response arrives.
     */
    private NoticeAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //获取咨询列表
        onPullDown();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new NoticeAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void getNewsList() {
        NewsTask.getNoticeInfo(1, 20, 2,  new HttpCallBack.CommonCallback<List<NoticeInfo>>() {
            @Override
            public void onSuccessData(List<NoticeInfo> result) {
                // A null or empty first page leaves the current items on screen and reports false;
                // only a non-empty page clears the adapter and replaces its items.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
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
        // Requests the page after the adapter's getIndex value, e.g. an index of 1 fetches page 2
        // of 20 items; unlike the first-page load, this path does not change swipeRefresh.
        NewsTask.getNoticeInfo(adapter.getIndex() + 1, 20, 2, new HttpCallBack.CommonCallback<List<NoticeInfo>>() {
            @Override
            public void onSuccessData(List<NoticeInfo> result) {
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
        WebActivity.startActivityForData(getActivity(),data.getContent(), data.getTitle());
    }

    @Override
    public void onSubItemClick(NoticeInfo data, int position, int resId) {
        // Only the btn_look child opens the content; other child ids do nothing.
        switch (resId){
            case R.id.btn_look:
                WebActivity.startActivityForData(getActivity(),data.getContent(), data.getTitle());

                break;
        }
    }
}
