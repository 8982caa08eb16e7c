/*
 * Shows the user's exam records in a vertical list with a header row, fetched in one request
 * through ExamTask.getTestRecord. onCreateView uses adapter straight after super.onCreateView, so
 * it relies on the base class having called createAdapter by then. Pull-down reloads the records,
 * and pull-up ends loading because no paging is used.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.adapter.ExamRecordAdapter;
import com.selrilia.angelschool.country.bean.Record;
import com.selrilia.angelschool.country.net.ExamTask;

import java.util.List;

/**
 * 项目： cn.talneren.angelcollege
 * 包名： com.selrilia.angelschool.country.fragment
 * 描述： 考试记录
 */

public class ExamRecordFragment extends BaseListFragment implements OnItemClickListener<Record> {

    private ExamRecordAdapter adapter;

    public static Fragment newInstance() {
        ExamRecordFragment fragment = new ExamRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against recyclerView for its layout parameters but not attached, since the
        // adapter places it as the header.
        View headView = inflater.inflate(R.layout.header_exam_record, recyclerView, false);
        adapter.addHeaderView(headView);
        // Loads the records as soon as the view exists, with no user pull needed.
        onPullDown();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ExamRecordAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(Record data, int position) {

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown() {
        ExamTask.getTestRecord(new HttpCallBack.CommonCallback<List<Record>>() {
            @Override
            public void onSuccessData(List<Record> result) {
                // Only a non-empty result replaces the rows; a null or empty result keeps what is
                // already shown.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    swipeRefresh.setRefreshing(false);
                    // Passes false because all records come in one call and there is no next page.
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
    protected void onPullUp() {
        // No paging here, so a pull-up only ends the loading state.
        onRefreshFinish(false);
    }

    @Override
    public void onSubItemClick(Record data, int position, int resId) {

    }
}
