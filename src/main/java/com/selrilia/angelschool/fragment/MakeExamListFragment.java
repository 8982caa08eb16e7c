/*
 * Shows a paged list of exams for one category in a vertical RecyclerView supplied by the base
 * staggered fragment. newInstance stores the category id in the arguments and onCreate reads it
 * back, so the fragment should be built through newInstance. The first page loads as soon as the
 * view is created. A pull-down reloads page one of 20 items and replaces the adapter contents, and
 * a pull-up appends the next page. Tapping an exam opens its record screen.
 */
package com.selrilia.angelschool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.activity.UnitDetailActivity;
import com.selrilia.angelschool.adapter.MakeExamAdapter;
import com.selrilia.angelschool.bean.MakeExam;
import com.selrilia.angelschool.net.ExamTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class MakeExamListFragment extends BaseStaggeredFragment implements OnItemClickListener<MakeExam> {
    private MakeExamAdapter adapter;
    /**
     * Set in onCreate from the "exam_category_id" argument that newInstance puts, and sent with
     * every list request.
     */
    private String exam_category_id;

    public static MakeExamListFragment newInstance(String exam_category_id) {

        MakeExamListFragment fragment = new MakeExamListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("exam_category_id", exam_category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exam_category_id = getArguments().getString("exam_category_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView has built the view, and passes the inherited list field as
        // the refresh view the first load completes.
        initData();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field because both load callbacks and the pull-up page number go through it.
        adapter = new MakeExamAdapter();
        adapter.setListener(this);
        return adapter;
    }

    private void initData() {
        onPullDown(list);
    }

    @Override
    protected String getListId() {
        return "MakeExamListFragment";
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        showAlert(getActivity(), "加载中");
        // Always asks for page 1 with 20 items, so a reload drops any pages added by pull-up.
        ExamTask.makeExamList(1, 20, exam_category_id, new HttpCallBack.CommonCallback<List<MakeExam>>() {
            @Override
            public void onSuccessData(List<MakeExam> result) {
                hidenAlert();
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // A full page of 20 passes true and a short page passes false; for example, 20
                    // results pass true and 13 pass false.
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                // Called on both success and error, so the pull indicator stops in every case.
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for the page one past adapter.getIndex(), with the same size of 20 and the same
        // category. Unlike pull-down, it shows no loading alert.
        ExamTask.makeExamList(adapter.getIndex() + 1, 20, exam_category_id, new HttpCallBack.CommonCallback<List<MakeExam>>() {
            @Override
            public void onSuccessData(List<MakeExam> result) {
                // A non-empty page passes true even when it is short. A null or empty page passes
                // false and leaves the shown items unchanged.
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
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
    public void onItemClick(MakeExam data, int position) {
        // The numeric id becomes a string by concatenation, and the last argument is passed as
        // null.
        UnitDetailActivity.startExamRecordActivity(getActivity(), data.getId() + "", data.getTitle(), null);
    }

    @Override
    public void onSubItemClick(MakeExam data, int position, int resId) {

    }
}
