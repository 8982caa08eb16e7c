/*
 * Shows the user's saved courses as a list paged 20 at a time. A pull-down reloads page 1 and
 * replaces what the adapter holds, while a pull-up asks for the page after the adapter's current
 * index and appends it. Both loads report back to the base list through onRefreshFinish. Tapping a
 * row opens the course detail screen with that course's ids.
 */
package com.selrilia.angelschool.country.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.adapter.MyCollectAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseListActivity implements OnItemClickListener<Course> {

    /**
     * Set in createAdapter and read by both load callbacks.
     */
    private MyCollectAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("我的收藏");
        // Loads the first page right away instead of waiting for a swipe.
        onPullDown();
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MyCollectAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown() {
        CourseTask.getMyCollectList(1, 20, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addPage(result);
                    // A full page passes true and a shorter one passes false, so 20 items give
                    // true and 7 give false.
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                // Stops the spinner on every success path, including an empty or null result.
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
    protected void onPullUp() {
        // Requests page getIndex()+1 with the same size of 20. A non-empty result is appended
        // without clearing, and an empty result or an error passes false to onRefreshFinish.
        CourseTask.getMyCollectList(adapter.getIndex() + 1, 20, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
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
    public void onItemClick(Course data, int position) {
        // center_id arrives as a string and is parsed to int here, so a non-numeric value throws
        // NumberFormatException.
        CourseDetailActivity.startActivity(this, data.getCourse_id(), Integer.parseInt(data.getCenter_id()), data.getR_disease_id(), data.getR_hp_dept_id(),data.getUser_id());
    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {

    }
}
