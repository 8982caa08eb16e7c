/*
 * Shows one course category as a vertical list and opens course details on tap. The category comes
 * from the type argument set by newInstance and read in onCreate. getCourseList sends it to
 * CourseTask and replaces the adapter's contents with the reply. The first load is posted to
 * swipeRefresh and pull-down repeats it, while pull-up loads nothing more.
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
import com.selrilia.angelschool.country.adapter.CourseAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

/**
 * 课程列表
 */
public class CourseFragment extends BaseListFragment implements OnItemClickListener<Course> {

	private int id;

	private int type;

	public static Fragment newInstance(int type) {
		CourseFragment fragment = new CourseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	private CourseAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so type is set before the posted first request reads
		// it.
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Posting defers the first request until after the view built here has been returned.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				getCourseList();
			}
		});
		return view;
	}

	/**
	 * 获取课程列表
	 */
	private void getCourseList() {
		CourseTask.getCourseList(0, 0, type, 0, new HttpCallBack.CommonCallback<List<Course>>() {
			@Override
			public void onSuccessData(List<Course> result) {
				// Only a non-empty reply replaces the list; onRefreshFinish gets true only when at
				// least 20 courses arrived, e.g. 20 gives true and 19 gives false.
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
				onRefreshFinish(false);
				swipeRefresh.setRefreshing(false);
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
		getCourseList();
	}

	@Override
	protected void onPullUp() {
		// No further page is requested; this just ends the pull-up with false.
		onRefreshFinish(false);
	}

	/**
	 * Passes the tapped course's five ids to the details screen.
	 */
	@Override
	public void onItemClick(Course data, int position) {
		//跳转到课程详情
		CourseDetailActivity.startActivity(getActivity(), data.getCourse_id(), data.getR_center_id(), data
				.getR_disease_id(), data.getR_hp_dept_id(), data.getUser_id());
	}

	@Override
	public void onSubItemClick(Course data, int position, int resId) {
	}
}
