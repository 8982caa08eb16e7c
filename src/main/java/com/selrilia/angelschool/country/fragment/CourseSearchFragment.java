/*
 * Searches courses by keyword within a course type and lists the hits under a header showing the
 * keyword and the total count. Both values arrive through newInstance arguments and are read in
 * onCreate. onCreateView adds the header to the adapter built in createAdapter and calls search
 * for page 1 of 20. Pull-down fetches page 1 again and replaces the list, while pull-up appends
 * the page after adapter.getIndex(). Each reply ends with onRefreshFinish, with a flag computed
 * differently for the first page and for later pages.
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
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.activity.CourseDetailActivity;
import com.selrilia.angelschool.country.adapter.CourseAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.bean.SearchCourse;
import com.selrilia.angelschool.country.net.CourseTask;

/**
 * 课程搜索列表界面
 */
public class CourseSearchFragment extends BaseListFragment implements OnItemClickListener<Course> {

    private int c_type;
    private String keyword;
    private TextView tvCount;
    private TextView tvKeyword;

    public static Fragment newInstance(String keyword, int c_type) {
        CourseSearchFragment fragment = new CourseSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("c_type", c_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CourseAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getArguments().getString("keyword");
        c_type = getArguments().getInt("c_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The header is inflated against recyclerView for its layout params but not attached; the
        // adapter places it through addHeaderView, so tvCount and tvKeyword are looked up on
        // headView.
        View headView = inflater.inflate(R.layout.header_search_course, recyclerView, false);
        tvCount = (TextView) headView.findViewById(R.id.tv_count);
        tvKeyword = (TextView) headView.findViewById(R.id.tv_keyword);
        adapter.addHeaderView(headView);
        // Called directly rather than posted, and only after the header exists, so its callback
        // can write into the header views.
        search();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CourseAdapter(getActivity());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * 查询课程
     */
    public void search() {
        CourseTask.searchCourse(1, 20, c_type, keyword, new HttpCallBack.CommonCallback<SearchCourse>() {
            @Override
            public void onSuccessData(SearchCourse result) {
                // The keyword label is set on every successful reply, but the count only when hits
                // exist, so an empty search leaves the count text as inflated.
                tvKeyword.setText(keyword);
                if (result != null && result.getSearch_list().size() > 0) {
                    tvCount.setText("搜索结果(" + result.getSearch_count() + "):");
                    adapter.clear();
                    adapter.addPage(result.getSearch_list());
                    // A full page of 20 passes true and a shorter one false; e.g. 20 hits give
                    // true, 7 give false.
                    if (result.getSearch_list().size() >= 20) {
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
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullDown() {
        // Same request as search, but it leaves the header alone and only refreshes the list.
        CourseTask.searchCourse(1, 20, c_type, keyword, new HttpCallBack.CommonCallback<SearchCourse>() {
            @Override
            public void onSuccessData(SearchCourse result) {
                if (result != null && result.getSearch_list().size() > 0) {
                    adapter.clear();
                    adapter.addPage(result.getSearch_list());
                    if (result.getSearch_list().size() >= 20) {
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
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullUp() {
        // Requests the page after the adapter's index with the same size 20, e.g. an index of 1
        // asks for page 2.
        CourseTask.searchCourse(adapter.getIndex() + 1, 20, c_type, keyword, new HttpCallBack
                .CommonCallback<SearchCourse>() {
            @Override
            public void onSuccessData(SearchCourse result) {
                // Here any non-empty page is appended and passes true, even if shorter than 20;
                // only an empty or null reply passes false. The refresh spinner is not touched on
                // this path.
                if (result != null && result.getSearch_list().size() > 0) {
                    adapter.addPage(result.getSearch_list());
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
        // Opens details with the tapped course's five ids, the same way the plain course list
        // does.
        CourseDetailActivity.startActivity(getActivity(), data.getCourse_id(), data.getR_center_id(), data.getR_disease_id(), data.getR_hp_dept_id(), data.getUser_id());
    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {
    }
}
