/*
 * Shows the user's activation records as a paged pull-to-refresh list built on
 * BaseStaggeredActivity. onCreate starts the first load by calling onPullDown directly. A
 * pull-down reloads page 1 and replaces the adapter contents, while onPullUp (from the base
 * class's scroll trigger or footer tap) fetches the page after adapter.getIndex() and appends it.
 * Each callback reports through onRefreshFinish, which decides whether the footer shows the
 * loading view or the no-more-data view, and then ends the refresh gesture.
 */
package com.selrilia.angelschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.bean.Active;
import com.selrilia.angelschool.net.UserTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ActiveListActivity extends BaseStaggeredActivity implements OnItemClickListener<Active>{

    private ActiveAdapter adapter;

    public static void startActivity(Context context){
        Intent intent =new Intent(context,ActiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("激活记录");
        // The base onCreate has already created the adapter and the list, so the first page can be
        // requested without a gesture. This direct call does not update the stored refresh date;
        // only onPullDownToRefresh does.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter =new ActiveAdapter();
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
        // Page size is 20, and a full page is taken to mean more may follow. For example, 20
        // results call onRefreshFinish(true), while 7 results call it with false. A null or empty
        // result leaves the old rows in place and shows the no-more-data footer.
        UserTask.activeList(1, 20, new HttpCallBack.CommonCallback<List<Active>>() {
            @Override
            public void onSuccessData(List<Active> result) {
                if(result != null && result.size() > 0){
                    adapter.clear();
                    adapter.addAll(result);
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                }else{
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
        // The next page number is the adapter's index plus one. Any non-empty page counts as
        // possibly having more, so after a short last page one further, empty request is needed
        // before the footer switches to no more data.
        UserTask.activeList(adapter.getIndex() + 1, 20, new HttpCallBack.CommonCallback<List<Active>>() {
            @Override
            public void onSuccessData(List<Active> result) {
                if(result != null && result.size() > 0){
                    adapter.addPage(result);
                    onRefreshFinish(true);
                }else{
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
