/*
 * Lists the courses of one center, loaded 20 at a time through CourseTask.getOrderCourseList, and
 * opens CourseDetailActivity for a tapped course. newInstance stores the center id in the
 * arguments, and onCreate reads it back into center_id. Both the first-page load and the later
 * page loads send that id. onCreateView loads page 1 right after the base view is built, and
 * onPullUp appends the pages that follow it.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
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
import com.selrilia.angelschool.country.adapter.CourseAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

public class OrderCourseFragment extends BaseListFragment implements OnItemClickListener<Course> {
    private CourseAdapter adapter;

    /**
     * Read from the arguments in onCreate; it stays 0 when there are no arguments or no center_id
     * key, and 0 is then sent as the center.
     */
    private int center_id;


    public static Fragment newInstance(int center_id) {
        OrderCourseFragment fragment = new OrderCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("center_id", center_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            center_id = args.getInt("center_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getOrderCourseList();
        return view;
    }

    private void getOrderCourseList() {
        // Page 1 with 20 items: a non-empty result clears the adapter and adds the page, so old
        // items go away only when new ones arrive.
        CourseTask.getOrderCourseList(1, 20, center_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addPage(result);
                    // onRefreshFinish gets true only for a full page, e.g. 20 items gives true
                    // while 12 gives false.
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }

                } else {
                    onRefreshFinish(false);
                }
                // Stops the pull-down spinner whatever the result size, as the error path does
                // too.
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
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CourseAdapter(getActivity());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown() {
        getOrderCourseList();
    }

    @Override
    protected void onPullUp() {
        // Asks for the page after adapter.getIndex(), e.g. an index of 2 requests page 3; any
        // non-empty page reports true here, even a short one, and swipeRefresh is left alone.
        CourseTask.getOrderCourseList(adapter.getIndex() + 1, 20, center_id, new HttpCallBack.CommonCallback<List<Course>>() {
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
        // The tapped course's own ids and user id go straight to the detail screen.
        CourseDetailActivity.startActivity(getActivity(), data.getCourse_id(), data.getR_center_id(), data.getR_disease_id(), data.getR_hp_dept_id(), data.getUser_id());
    }

    /**
     * Taps on child views of a course row are ignored.
     */
    @Override
    public void onSubItemClick(Course data, int position, int resId) {
    }
}
