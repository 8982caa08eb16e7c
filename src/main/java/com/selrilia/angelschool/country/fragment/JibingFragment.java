/*
 * Shows disease categories in a four-column grid, loaded by CourseTask.getDepartOrDisList with the
 * fixed argument "2". The first load is posted to swipeRefresh so it runs only after onCreateView
 * has returned; pull-down repeats the same load and pull-up just ends loading. Tapping a category
 * opens CourseActivity for its id and name.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.activity.CourseActivity;
import com.selrilia.angelschool.country.adapter.DepartAdapter;
import com.selrilia.angelschool.country.bean.Depart;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

/**
 * 项目： cn.talneren.angelcollege
 * 包名： com.selrilia.angelschool.country.fragment
 * 描述： 疾病分类
 */

public class JibingFragment extends BaseListFragment implements OnItemClickListener<Depart> {

    private DepartAdapter adapter;

    public static Fragment newInstance() {
        JibingFragment fragment = new JibingFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // View.post defers initData until after onCreateView has returned and the view hierarchy
        // exists.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new DepartAdapter();
        adapter.setListener(this);
        return adapter;
    }

    private void initData() {
        // The fixed "2" is passed as is; one request returns the whole category list, so there is
        // no paging.
        CourseTask.getDepartOrDisList("2", new HttpCallBack.CommonCallback<List<Depart>>() {
            @Override
            public void onSuccessData(List<Depart> result) {
                // A null or empty result keeps the categories already shown; the spinner still
                // stops below.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                }
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // On error only the spinner stops; onRefreshFinish is not called on this path.
                swipeRefresh.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Four columns, stacked vertically, so items of unequal height stay packed.
        return new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void onPullDown() {
        initData();
    }

    @Override
    protected void onPullUp() {
        onRefreshFinish(false);
    }

    @Override
    public void onItemClick(Depart data, int position) {
        // Passes the fixed value 4 together with the category's id and name to CourseActivity.
        CourseActivity.startActivity(getActivity(), 4, data.getId(), data.getName());
    }

    @Override
    public void onSubItemClick(Depart data, int position, int resId) {

    }
}
