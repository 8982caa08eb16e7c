/*
 * Shows a paged list of listened courses, 20 per page, by filling the hooks of
 * BaseStaggeredActivity. A pull-down requests page 1 and replaces the adapter contents. A pull-up
 * requests the page after adapter.getIndex() and appends it with addPage. onRefreshFinish(true)
 * signals that another page may exist and false that it may not. Every request path ends with
 * refreshView.onRefreshComplete(). Item clicks do nothing.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.CourseAdapter;
import com.selrilia.angelschool.angel.bean.Course;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ListenerListActivity extends BaseStaggeredActivity implements OnItemClickListener<Course> {
    private CourseAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ListenerListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires adapter to have been set by createAdapter before this line.
        adapter.setData("1", "");
        initHToolBar("听课记录");
        initData();
    }

    private void initData() {
        // The first load reuses the pull-down path with the base list view.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Stores the adapter in a field, because onCreate and both pull callbacks use it.
        adapter = new CourseAdapter(this);
        adapter.setOnly_listen(1);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "ListenerListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Always asks for page 1 with a page size of 20.
        CourseTask.getLitenerList(1, 20, "", new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }

            @Override
            public void onSuccessData(List<Course> result) {
                // Contents are replaced only when the result is non-empty. An empty or null result
                // keeps the old items and disables more loading.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // A full page suggests more data. For example, 20 items gives true and 13
                    // gives false.
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // The next page number comes from the adapter. For example, an index of 2 requests page 3.
        CourseTask.getLitenerList(adapter.getIndex() + 1, 20, "", new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }

            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
                    // Any non-empty page enables more loading, even a short one. For example, a
                    // page of 5 gives true, and the next pull returns empty and sets false.
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(Course data, int position) {

    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {

    }
}
