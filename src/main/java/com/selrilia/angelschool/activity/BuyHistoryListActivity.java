/*
 * Shows the user's purchase history as a single unpaged list with a header row. It reuses
 * BaseStaggeredActivity's pull-to-refresh setup but removes the footer the base class added.
 * onPullUp only ends the gesture, so no further pages are ever fetched. onPullDown requests the
 * list and replaces the adapter contents when the result is non-empty.
 */
package com.selrilia.angelschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.adapter.BuyHistoryAdapter;
import com.selrilia.angelschool.bean.BuyHistory;
import com.selrilia.angelschool.net.UserTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class BuyHistoryListActivity extends BaseStaggeredActivity implements OnItemClickListener<BuyHistory>{

    private BuyHistoryAdapter adapter;

    public static void startActivity(Context context){
        Intent intent =new Intent(context,BuyHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("购买历史记录");
        getLayoutInflater();
        // The adapter is non-null here because super.onCreate already called createAdapter. The
        // header is inflated against recyclerView with attachToRoot false, so the adapter decides
        // where it goes.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_buy_history, recyclerView, false);
        adapter.addHeaderView(headView);
        adapter.removeFooterView();
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter =new BuyHistoryAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "BuyHistoryListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // The blocking alert appears on every pull-down, including the first load from onCreate,
        // and both callbacks hide it. A null or empty result keeps the previous rows, and this
        // screen never calls onRefreshFinish.
        showAlert(this,"加载中");
        UserTask.getBuyHistoryList("-1", new HttpCallBack.CommonCallback<List<BuyHistory>>() {
            @Override
            public void onSuccessData(List<BuyHistory> result) {
                hidenAlert();
                if(result != null && result.size() > 0){
                    adapter.clear();
                    adapter.addAll(result);
                }
               refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
         // No request is made; the gesture is ended at once because all records arrive in the
         // single pull-down request.
         refreshView.onRefreshComplete();
    }

    @Override
    public void onItemClick(BuyHistory data, int position) {

    }

    @Override
    public void onSubItemClick(BuyHistory data, int position, int resId) {

    }
}
