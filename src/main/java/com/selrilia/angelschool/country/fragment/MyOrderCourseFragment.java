/*
 * Lists the user's courses of the given type, 20 per page. With a MyCenter from the arguments it
 * uses CourseTask.getMyOrderCourseList with that centre, without one it uses
 * getMyCommonCourseList; both loading and pull-up branch the same way. Pull-down reloads page 1
 * and replaces the rows, while pull-up appends the page reported by adapter.getIndex(). Tapping a
 * course opens CourseDetailActivity.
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
import com.selrilia.angelschool.country.adapter.MyOrderCourseAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.bean.MyCenter;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

/**
 * 项目： cn.talneren.angelcollege
 * 包名： com.selrilia.angelschool.country.fragment
 * 描述： 我的课程订单
 */

public class MyOrderCourseFragment extends BaseListFragment implements OnItemClickListener<Course> {

    /**
     * May be null; null selects the common-course requests and makes a click use the course's own
     * centre id.
     */
    private MyCenter center;//获取课程所需要的参数
    private String type;//课程的类型
    private MyOrderCourseAdapter adapter;

    /**
     * center may be null, which picks the common-course mode; type is forwarded unchanged to every
     * request.
     */
    public static Fragment newInstance(MyCenter center, String type) {
        MyOrderCourseFragment fragment = new MyOrderCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("center", center);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        center = (MyCenter) getArguments().getSerializable("center");
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getMyOrderCourseList();
        return view;
    }


    /**
     * Always fetches page 1 with 20 rows and clears the adapter before adding, so a refresh
     * replaces the list instead of appending to it.
     */
    private void getMyOrderCourseList() {
        if (center != null) {
            CourseTask.getMyOrderCourseList(1, 20, center, type, new HttpCallBack.CommonCallback<List<Course>>() {
                @Override
                public void onSuccessData(List<Course> result) {
                    // A null or empty first page keeps the old rows and ends loading with false.
                    if (result != null && result.size() > 0) {
                        adapter.clear();
                        adapter.addPage(result);
                        // A full page suggests more may follow: 20 rows passes true, 7 rows passes
                        // false.
                        if (result.size() >= 20) {
                            onRefreshFinish(true);
                        } else {
                            onRefreshFinish(false);
                        }
                    } else {
                        onRefreshFinish(false);
                    }
                    // The refresh spinner stops whether or not any rows came back.
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    swipeRefresh.setRefreshing(false);
                    onRefreshFinish(false);
                    return false;
                }
            });
        } else {
            // Same handling as the centre branch, only without passing a centre to the request.
            CourseTask.getMyCommonCourseList(1, 20, type, new HttpCallBack.CommonCallback<List<Course>>() {
                @Override
                public void onSuccessData(List<Course> result) {
                    if (result != null && result.size() > 0) {
                        adapter.clear();
                        adapter.addPage(result);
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
                    swipeRefresh.setRefreshing(false);
                    onRefreshFinish(false);
                    return false;
                }
            });
        }

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MyOrderCourseAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onPullDown() {
        getMyOrderCourseList();
    }

    @Override
    protected void onPullUp() {
        if (center != null) {
            // The page number is taken from adapter.getIndex() as is, and addPage appends the rows
            // after the existing ones.
            CourseTask.getMyOrderCourseList(adapter.getIndex(), 20, center, type, new HttpCallBack.CommonCallback<List<Course>>() {
                @Override
                public void onSuccessData(List<Course> result) {
                    if (result != null && result.size() > 0) {
                        adapter.addPage(result);
                        // Unlike the first load, any non-empty page passes true, so pull-up ends
                        // only on an empty page or an error.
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
        } else {
            CourseTask.getMyCommonCourseList(adapter.getIndex(), 20, type, new HttpCallBack.CommonCallback<List<Course>>() {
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

    }

    /**
     * Integer.parseInt throws NumberFormatException if the centre id is not a decimal integer, so
     * the click then fails before the activity starts.
     */
    @Override
    public void onItemClick(Course data, int position) {
        // A centre's id is read as an integer; without a centre (my public courses) the course's own
        // centre is passed.
        CourseDetailActivity.startActivity(getActivity(), data.getCourse_id(), center == null ? data.getR_center_id() : Integer.parseInt(center.getId()), data.getR_disease_id(), data.getR_hp_dept_id(), data.getUser_id());
    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {

    }
}
