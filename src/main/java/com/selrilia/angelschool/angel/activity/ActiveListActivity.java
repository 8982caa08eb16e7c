/*
 * Shows a paged list of the user's activated study cards under a header that reports the total
 * count. Pull-down reloads page 1 and replaces the list, and pull-up appends the page after the
 * adapter's current index. Both paths ask UserTask.activeList for pages of 20. Each reply ends the
 * pull gesture and tells the base list, through onRefreshFinish, whether to expect more data.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.Active;
import com.selrilia.angelschool.angel.bean.ActiveObj;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ActiveListActivity extends BaseStaggeredActivity implements OnItemClickListener<Active> {

    private ActiveAdapter adapter;
    private TextView tvCount;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,ActiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("我的学习卡");
        // The header is inflated against recyclerView for its layout params but attached to the
        // top container, so it stays outside the scrolling list. tvCount must be set before the
        // first load, because the success callback writes to it.
        View view = getLayoutInflater().inflate(R.layout.header_active_list, recyclerView, false);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        top.addView(view);
        top.setVisibility(View.VISIBLE);
        // Starts the first load by running the pull-down path directly on the base list view.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ActiveAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "ActiveListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        UserTask.activeList(1, 20, new HttpCallBack.CommonCallback<ActiveObj>() {
            @Override
            public void onSuccessData(ActiveObj result) {
                // Updated on every successful reload, even when the reply holds no cards, so a
                // total of 0 is still shown.
                tvCount.setText("您已激活"+result.getTotal_num()+"张学习卡");
                if (result.getActives() != null && result.getActives().size() > 0) {
                    adapter.clear();
                    adapter.addAll(result.getActives());
                    // A full page of 20 passes true. A short page, for example 13 items, passes
                    // false. An empty reply also passes false and leaves the old items in place,
                    // since clear runs only inside this branch.
                    if (result.getActives().size() >= 20) {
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
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // Requests page getIndex() + 1. Here any non-empty reply passes true whatever its size, so
        // only an empty page or an error passes false.
        UserTask.activeList(adapter.getIndex() + 1, 20, new HttpCallBack.CommonCallback<ActiveObj>() {
            @Override
            public void onSuccessData(ActiveObj result) {
                if (result.getActives() != null && result.getActives().size() > 0) {
                    adapter.addPage(result.getActives());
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
    public void onItemClick(Active data, int position) {

    }

    @Override
    public void onSubItemClick(Active data, int position, int resId) {

    }
}
