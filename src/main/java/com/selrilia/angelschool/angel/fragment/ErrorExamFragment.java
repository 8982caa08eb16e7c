/*
 * Shows a paged list of wrong-answer outlines for one exam category, 20 per page, on top of the
 * base pull-to-refresh and scroll-to-load plumbing. The category id comes from the fragment
 * arguments. The first page is loaded when the view is created and on every pull-down, with a
 * blocking alert shown until the response arrives. Later pages are appended using
 * adapter.getIndex() + 1, and each outcome is reported to onRefreshFinish. Tapping an item opens
 * WrongRecordsShowActivity with that outline's id and name.
 */
package com.selrilia.angelschool.angel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.activity.WrongRecordsShowActivity;
import com.selrilia.angelschool.angel.adapter.ErrorExamAdapter;
import com.selrilia.angelschool.angel.bean.Outline;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 错题集
 */
public class ErrorExamFragment extends BaseStaggeredFragment implements OnItemClickListener<Outline> {


    public ErrorExamFragment() {
    }

    private int exam_category_id;
    private ErrorExamAdapter adapter;

    /**
     * Returns the base Fragment type; the category id travels in the arguments and is read back in
     * onCreate.
     */
    public static Fragment newInstance(int exam_category_id) {
        ErrorExamFragment fragment = new ErrorExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("exam_category_id", exam_category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was not built through newInstance, because getArguments() is then
        // null.
        exam_category_id = getArguments().getInt("exam_category_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loads the first page right after the base class has created the adapter and the list.
        onPullDown(list);
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ErrorExamAdapter();
        adapter.setListener(this);
        return adapter;
    }


    @Override
    protected String getListId() {
        return "ErrorExamFragment";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Only the pull-down path shows the alert; both callbacks hide it before anything else, so
        // it is dismissed on success and on error.
        showAlert(getActivity(),"加载中");
        ExamTask.errorExamList(1, 20, exam_category_id,new HttpCallBack.CommonCallback<List<Outline>>() {
            @Override
            public void onSuccessData(List<Outline> result) {
                hidenAlert();
                // A null or empty first page keeps the old items and switches the footer to
                // no-more-data.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // Exactly 20 or more results suggests another page, so loading stays enabled;
                    // fewer than 20 ends paging straight away.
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
            public boolean onError(ErrorStatus errorStatus) {
                hidenAlert();
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // Loads the next page quietly, with no alert; the page number is one past the adapter's
        // current index.
        ExamTask.errorExamList(adapter.getIndex() + 1, 20, exam_category_id,new HttpCallBack.CommonCallback<List<Outline>>() {
            @Override
            public void onSuccessData(List<Outline> result) {
                if (result != null && result.size() > 0) {
                    // Any non-empty page keeps loading enabled, so paging ends only when an empty
                    // page or an error comes back.
                    adapter.addPage(result);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    public void onItemClick(Outline data, int position) {
        // Opens the wrong-answer records for the tapped outline, identified by its id and name.
        WrongRecordsShowActivity.startActivity(getActivity(),data.getId(),data.getName());
    }

    @Override
    public void onSubItemClick(Outline data, int position, int resId) {

    }
}
