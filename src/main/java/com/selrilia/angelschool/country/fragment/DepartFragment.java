/*
 * Lists departments in a four-column staggered grid and opens the course list for a tapped
 * department. The first load is posted to swipeRefresh with the spinner switched on, and pull-down
 * repeats the same initData request. The reply is one unpaged list, so pull-up only ends with
 * false.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.activity.CourseActivity;
import com.selrilia.angelschool.country.adapter.DepartAdapter;
import com.selrilia.angelschool.country.bean.Depart;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

/**
 * 科室列表
 */
public class DepartFragment extends BaseListFragment implements OnItemClickListener<Depart> {

	private int id;

	public static Fragment newInstance() {
		DepartFragment fragment = new DepartFragment();
		return fragment;
	}

	private DepartAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Turning the spinner on inside the posted Runnable shows progress for the first load;
		// both of initData's callbacks switch it off again.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(true);
				initData();
			}
		});
		return view;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		adapter = new DepartAdapter();
		adapter.setListener(this);
		return adapter;
	}

	private void initData() {
		CourseTask.getDepartOrDisList("1", new HttpCallBack.CommonCallback<List<Depart>>() {
			@Override
			public void onSuccessData(List<Depart> result) {
				// A non-empty reply replaces the grid, while an empty or null one keeps the old
				// items. onRefreshFinish(false) follows every success because there is no second
				// page.
				if (result != null && result.size() > 0) {
					adapter.clear();
					adapter.addAll(result);
				}
				onRefreshFinish(false);
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public boolean onError(ErrorStatus status) {
				// On failure only the spinner is stopped; the grid keeps its items.
				swipeRefresh.setRefreshing(false);
				return false;
			}
		});
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
	}

	@Override
	protected void onPullDown() {
		initData();
	}

	@Override
	protected void onPullUp() {
		onRefreshFinish(false);
	}

	/**
	 * Passes the tapped department's id and name, with the fixed value 3, to CourseActivity.
	 */
	@Override
	public void onItemClick(Depart data, int position) {
		//跳转到课程列表
		CourseActivity.startActivity(getActivity(), 3, data.getId(), data.getName());
	}

	@Override
	public void onSubItemClick(Depart data, int position, int resId) {
	}
}
