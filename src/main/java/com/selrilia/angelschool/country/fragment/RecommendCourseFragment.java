/*
 * Lists recommended courses for a center, optionally narrowed by disease category and department,
 * fetched 20 at a time through CourseTask.getRecommendCourseList. newInstance packs the three
 * string ids into the arguments, and onCreate copies them into fields. Both the pull-down and the
 * pull-up requests forward all three ids unchanged. onCreateView triggers onPullDown once the base
 * view exists, and tapping a row opens CourseDetailActivity with that course's ids.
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

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.activity.CourseDetailActivity;
import com.selrilia.angelschool.country.adapter.RecommendCourseAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

public class RecommendCourseFragment extends BaseListFragment implements OnItemClickListener<Course> {
    private RecommendCourseAdapter adapter;

    /**
     * All three ids come only from the arguments; the disease and department ids are "" when no
     * filter is wanted, and a key absent from the Bundle reads as null.
     */
    private String center_id;
    private String r_disease_id;
    private String r_hp_dept_id;

    //病症分类ID,没有传""
    //相关科室ID,没有传""
    public static Fragment newInstance(String center_id, String r_disease_id, String r_hp_dept_id) {
        RecommendCourseFragment fragment = new RecommendCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("center_id", center_id);
        bundle.putString("r_disease_id", r_disease_id);
        bundle.putString("r_hp_dept_id", r_hp_dept_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance or otherwise given arguments before onCreate.
        center_id = getArguments().getString("center_id");
        r_disease_id = getArguments().getString("r_disease_id");
        r_hp_dept_id = getArguments().getString("r_hp_dept_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        onPullDown();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new RecommendCourseAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown() {
        // First page, 20 items: the adapter contents are replaced only when the result is
        // non-empty, so a failed or empty reload keeps the old rows.
        CourseTask.getRecommendCourseList(1, 20, center_id, r_disease_id, r_hp_dept_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addPage(result);
                    // true is reported only for a full page, e.g. 20 results gives true, while 7
                    // results or an empty list gives false.
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // Both outcomes end the pull-down spinner.
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullUp() {
        // Loads the page after adapter.getIndex(), e.g. an index of 1 loads page 2; a non-empty
        // page of any size is appended and reports true, while swipeRefresh is untouched.
        CourseTask.getRecommendCourseList(adapter.getIndex() + 1, 20, center_id, r_disease_id, r_hp_dept_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
                    onRefreshFinish(true);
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
        // Every id the detail screen needs is taken from the tapped item, not from this fragment's
        // filter fields.
        CourseDetailActivity.startActivity(getActivity(), data.getCourse_id(), data.getR_center_id(), data.getR_disease_id(), data.getR_hp_dept_id(), data.getUser_id());
    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {
    }
}
