/*
 * Lists the user's purchase records in pages of 20, under a header that shows the stored balance.
 * A pull-down fetches page 1 through UserTask.getBalanceDetail and replaces the list. Scrolling
 * near the end fetches the next page and appends it. Each response calls onRefreshFinish to set
 * the footer and onRefreshComplete to close the pull indicator.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BuyHistoryAdapter;
import com.selrilia.angelschool.angel.bean.BuyHistory;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class BuyHistoryListActivity extends BaseStaggeredActivity implements OnItemClickListener<BuyHistory> {
    private BuyHistoryAdapter adapter;
    private TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("购买记录");
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        getLayoutInflater();
        View headView = LayoutInflater.from(this).inflate(R.layout.header_buy_history,recyclerView,false);
        tvMoney = (TextView) headView.findViewById(R.id.tv_money);
        // The balance comes from SharePreUtils. A null or empty value shows as ¥0.0 rather than a
        // bare currency sign.
        if (!TextUtils.isEmpty(SharePreUtils.getMoney(this))){
            tvMoney.setText("¥"+SharePreUtils.getMoney(this));
        }else {
            tvMoney.setText("¥0.0");
        }
        // adapter is already set here because the base onCreate called createAdapter during
        // super.onCreate.
        adapter.addHeaderView(headView);
        // Starts the first load as soon as the view is built, without waiting for a pull gesture.
        onPullDown(list);
    }



    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new BuyHistoryAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BuyHistory data, int position) {

    }

    @Override
    public void onSubItemClick(BuyHistory data, int position, int resId) {

    }

    @Override
    protected String getListId() {
        // Key for the last-refresh date kept by DbDao. Each list needs its own id so their dates
        // stay apart.
        return "BuyHistoryListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        UserTask.getBalanceDetail(1, 20, new HttpCallBack.CommonCallback<List<BuyHistory>>() {
            @Override
            public void onSuccessData(List<BuyHistory> data) {
                // A full page of 20 means another page may exist, and fewer rows mark the end: 20
                // rows keep the spinner footer, while 7 rows show no-more-data. An empty result
                // leaves the old rows in place.
                if (data != null && data.size() > 0) {
                    adapter.clear();
                    adapter.addAll(data);
                    if (data.size() >= 20) {
                        onRefreshFinish(true);
                    }else {
                        onRefreshFinish(false);
                    }
                }else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();

            }

            @Override
            public boolean onError(ErrorStatus status) {
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // Requests the page after the one the adapter reports through getIndex().
        UserTask.getBalanceDetail(adapter.getIndex() + 1, 20, new HttpCallBack.CommonCallback<List<BuyHistory>>() {
            @Override
            public void onSuccessData(List<BuyHistory> data) {
                if (data != null && data.size() > 0) {
                    // Any non-empty page counts as possibly having more, even one shorter than 20.
                    // Only an empty page or an error shows the end.
                    adapter.addPage(data);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
             }
        });
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context, BuyHistoryListActivity.class);
        context.startActivity(intent);
    }
}
