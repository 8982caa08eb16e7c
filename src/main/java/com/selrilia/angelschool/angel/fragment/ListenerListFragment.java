/*
 * Shows a paged list of courses for one exam category, loaded from CourseTask in pages of 20. The
 * category id travels in the argument bundle from newInstance to onCreate. The base class builds
 * the view and calls createAdapter, then onCreateView configures the adapter and starts the first
 * page through onPullDown. Pulling down reloads page 1 and replaces the rows, while pulling up
 * appends the page after the adapter's getIndex value. Both paths report through onRefreshFinish
 * whether another page may follow, then close the refresh view.
 */
package com.selrilia.angelschool.angel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.adapter.CourseAdapter;
import com.selrilia.angelschool.angel.bean.Course;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ListenerListFragment extends BaseStaggeredFragment implements OnItemClickListener<Course> {

    private CourseAdapter adapter;
    private String exam_category_id;

    /**
     * Stores the category id under the key onCreate reads back, so instances should be built
     * through here for getArguments to hold it.
     */
    public static ListenerListFragment newInstance(String exam_category_id) {
        ListenerListFragment fragment = new ListenerListFragment();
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

        // The adapter field is only assigned in createAdapter, so the next line relies on
        // super.onCreateView having called it already.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is configured before initData, so the first response fills an adapter that
        // is already set up.
        adapter.setData("1", "");
        initData();
        return view;
    }

    private void initData() {
        // Reuses the pull-down path with the base class list, so the first load shows the loading
        // alert and replaces contents just like a manual pull.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CourseAdapter(getActivity());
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
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Only the pull-down load shows this alert; both its success and error callbacks hide it,
        // and the pull-up path never shows one.
        showAlert(getActivity(), "加载中");
        CourseTask.getLitenerList(1, 20, exam_category_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                hidenAlert();
                // A null or empty page leaves the current rows in place; only a non-empty page
                // clears and refills the adapter.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // A full page means more may exist: 20 rows pass true, while 12 rows pass
                    // false.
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
        // Requests the page after the adapter's getIndex value, e.g. a getIndex of 2 asks for page
        // 3 with 20 rows. A non-empty reply is appended with addPage and passes true; an empty or
        // null one passes false.
        CourseTask.getLitenerList(adapter.getIndex() + 1, 20, exam_category_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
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
    public void onItemClick(Course data, int position) {
    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {

    }

}
