/*
 * Lists MakeExam entries for one exam category, fetched from ExamTask in pages of 20, and opens an
 * exam record screen when a row is tapped. newInstance puts the category id in the argument bundle
 * and onCreate reads it back. The base class's view creation calls createAdapter before
 * onCreateView starts the first load through onPullDown. Pull-down reloads page 1 and replaces the
 * rows; pull-up requests the page after the adapter's getIndex and appends it with addPage. Both
 * paths tell onRefreshFinish whether another page may follow and then end the refresh view.
 */
package com.selrilia.angelschool.angel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.adapter.MakeExamAdapter;
import com.selrilia.angelschool.angel.bean.MakeExam;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class MakeExamListFragment extends BaseStaggeredFragment implements OnItemClickListener<MakeExam> {

    private MakeExamAdapter adapter;
    private String exam_category_id;

    /**
     * Build fragments through here, so that onCreate finds the category id in getArguments under
     * the same key.
     */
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
        // Runs after super.onCreateView, so the adapter from createAdapter exists before any
        // response tries to fill it.
        initData();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MakeExamAdapter();
        adapter.setListener(this);
        return adapter;
    }

    private void initData() {
        // Starts with the pull-down path, so the first load shows the loading alert and replaces
        // any contents.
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
        // The alert is shown only for page 1 loads and is hidden in both the success and the error
        // callback.
        showAlert(getActivity(), "加载中");
        ExamTask.makeExamList(1, 20, exam_category_id, new HttpCallBack.CommonCallback<List<MakeExam>>() {
            @Override
            public void onSuccessData(List<MakeExam> result) {
                hidenAlert();
                // A null or empty reply keeps the rows already shown; only a non-empty one clears
                // and refills the adapter.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // A reply of 20 or more rows passes true, meaning another page may follow; for
                    // example, 7 rows pass false.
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
        // Asks for the page after the adapter's getIndex value, e.g. 1 gives page 2. A non-empty
        // page is appended and passes true, and an empty or null page passes false.
        ExamTask.makeExamList(adapter.getIndex() + 1, 20, exam_category_id, new HttpCallBack.CommonCallback<List<MakeExam>>() {
            @Override
            public void onSuccessData(List<MakeExam> result) {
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
        // The numeric id is turned into a string by adding an empty string and is passed along
        // with the title; the last argument is null.
        UnitDetailActivity.startExamRecordActivity(getActivity(), data.getId() + "", data.getTitle(), null);
    }

    @Override
    public void onSubItemClick(MakeExam data, int position, int resId) {

    }

}
