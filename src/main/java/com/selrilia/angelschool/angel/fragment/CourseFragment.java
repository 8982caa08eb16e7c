/*
 * Shows one page at a time of 20 courses, filtered by a course id and a free flag given through
 * the fragment arguments, in a single-column list. The first page is loaded when the view is
 * created and again on every pull-down, and it replaces the list contents. Later pages are
 * requested as page adapter.getIndex() + 1 and appended. Each result is reported to
 * onRefreshFinish so the base class footer and scroll lock stay in step. Item clicks are received
 * but do nothing.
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

public class CourseFragment extends BaseStaggeredFragment implements OnItemClickListener<Course> {
    private CourseAdapter adapter;
    //课程id
    private String id;
    private int isFree;

    public CourseFragment() {
    }


    /**
     * Passes the values through arguments so that onCreate can read them back, including when the
     * fragment is recreated.
     */
    public static CourseFragment newInstance(String id,int isfree) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("isFree", isfree);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment is built by newInstance; creating it with
        // the bare constructor leaves it null and this line throws.
        id = getArguments().getString("id");
        isFree = getArguments().getInt("isFree");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView calls createAdapter, so adapter is assigned before initData sends
        // the first request.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        return view;
    }

    private void initView() {
    }

    private void initData() {
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CourseAdapter(getActivity(), "1", "");
        adapter.setListener(this);
        adapter.setOnly_listen(0);
        adapter.setIs_free_listen(1);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "CourseFragment";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Always asks for page 1 with a page size of 20, so a pull-down resets paging.
        CourseTask.getCourseList(1, 20, isFree, "", id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                // An empty or failed first page keeps whatever was listed before and just shows
                // the no-more-data footer.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // A full page of 20 may have more behind it, so loading stays enabled; for
                    // example, 13 results show no-more-data straight away.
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
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });

    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        CourseTask.getCourseList(adapter.getIndex() + 1, 20, isFree, "", id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    // Any non-empty page, even a short one, reports true, so the next scroll asks
                    // again and only an empty page shows no-more-data.
                    adapter.addPage(result);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Errors show the no-more-data footer, whose click retries the next page.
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
