/*
 * Shows the signed-in user's exam history as a paged pull-to-refresh list and opens a chosen exam
 * for review. getDatas runs the HTTP request on a background thread and passes the raw response to
 * the handler, which parses it into beans, rebuilds the adapter rows and updates the list. A pull
 * gesture goes through GetDataTask, whose onPostExecute picks either a reload of page 1 or the
 * next page. The fields count and isFresh carry the paging state between these steps.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.bean.ExamHistoryBean;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamHistoryActivity extends BaseActivity {
	public SimpleAdapter listAdapter;
	private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();
	public PullToRefreshListView pullListView;
	private final int LIMIT = 10; // mei ye number
	private List<ExamHistoryBean> beans = new ArrayList<ExamHistoryBean>();
	/**
	 * Number of the page most recently requested; it is sent as the "start" parameter, so a value
	 * of 3 means the third block of ten records.
	 */
	private int count = 0;
	/**
	 * Decides in the handler whether the parsed page replaces the list (true) or is appended to it
	 * (false).
	 */
	private boolean isFresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examhistory);
		initView();
	}

	private void initView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.id_examhistory_listView);
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		publicBack = (LinearLayout) findViewById(R.id.countinueback);
		publicTitleName = (TextView) findViewById(R.id.countinueTitleName);
		super.initBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.setTitleName("考试记录");
		listAdapter = new SimpleAdapter(this, resource,
				R.layout.item_examhistory, new String[] { "title", "score" },
				new int[] { R.id.id_examhistory_item_title,
						R.id.id_examhistory_item_score });
		pullListView.setAdapter(listAdapter);
		// 设置PullRefreshListView上提加载时的加载提示
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"下拉刷新");

		pullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

		pullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");

		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshBase refreshView) {
						new GetDataTask().execute();
					}
				});
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts its loading header at position 0, so list position
				// 1 maps to beans index 0.
				String exerciseId = beans.get(position - 1).getId();
				String exerciseName =beans.get(position - 1).getTitle();
				Bundle bu = new Bundle();
				bu.putString("examid", exerciseId);
				bu.putString("examName", exerciseName);
				bu.putBoolean("examHasDoned", true);
				bu.putString("fromWhere", "ExamHistoryActivity");
				startActivity(ExamActivity.class, bu);
			}
		});
		// The first fetch shows the loading dialog once, because getDatas then clears
		// firstLoadingData.
		getDatas(isLogin);
	}

	/**
	 * When isRefrash is true the request asks for page 1. Otherwise it raises count and asks for
	 * that page. The result reaches the handler with arg1 = 1 and arg2 = 1 for a refresh or 0 for
	 * a load-more.
	 */
	private void getDatas(final boolean isRefrash) {
		if (firstLoadingData) {
			dialog = createDialog(this, "数据加载中请稍后...");
			showAlert(dialog, this, "");
			firstLoadingData = false;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				// Only the "chooseNurse" login type maps to exam_type 0. Any other type maps to 1.
				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}

				map.put("limit", "10");
				if (isRefrash) {
					map.put("start", "1");
				} else {
					count++;
					map.put("start", count + "");
				}

				Message msg = handler.obtainMessage();
				msg.obj = HttpClientUtil.sendGetRequest(
						"/nurse/paper/history", map);
				msg.arg1 = 1;
				msg.arg2 = isRefrash ? 1 : 0;
				handler.sendMessage(msg);
			}
		};
		thread.start();

	}

	/**
	 * Runs on the main thread, so it can update the list, toasts and dialog after the worker
	 * thread finishes. A timeout or a 500/504 error page is caught before any JSON parsing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(ExamHistoryActivity.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
				// A failed load-more undoes its count increment, so the next pull asks for the
				// same page again.
				if (msg.arg2 == 0) {
					count--;
				}
				listAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				hidenAlert();
				return;
			} else if (msg.obj.toString().contains(
					"<title>500出错了</title>")
					|| msg.obj.toString().contains("<title>504")) {
				Toast.makeText(ExamHistoryActivity.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				if (msg.arg2 == 0) {
					count--;
				}
				listAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				hidenAlert();
				return;
			} else {
				switch (msg.arg1) {
				case 1:
					BeanContainList beanContainList = HttpJsonHelper.getBeanContainList(
							msg.obj.toString(), ExamHistoryBean.class);
					if (beanContainList.getStatus().toLowerCase()
							.equals("success")) {
						int index = 0;
						// On a refresh the old rows are dropped. On a load-more the new beans are
						// inserted from the current size onward, which appends them in server
						// order.
						if (isFresh) {
							beans.clear();
						} else {
							index = beans.size();
						}

						for (Object obj : beanContainList.getBeanList()) {
							beans.add(index, (ExamHistoryBean) obj);
							index++;
						}
						resource.clear();
						for (ExamHistoryBean bean : beans) {
							Map<String, Object> map = new HashMap<String, Object>();
							// A title longer than 20 characters is split onto two lines. A
							// 25-character title becomes its first 20 characters, a newline, then
							// the last 5.
							if (!"".equals(bean.getTitle())
									&& bean.getTitle().length() > 20) {
								String str = bean.getTitle().substring(0, 20)
										+ "\n"
										+ bean.getTitle().substring(
												20,
												bean.getTitle().length());
								map.put("title", str);
							} else {
								map.put("title", bean.getTitle());
							}
							map.put("score", bean.getScore());
							resource.add(map);
						}
						listAdapter.notifyDataSetChanged();
						pullListView.onRefreshComplete();
						String pageSize = beanContainList.getPageSize();
						// Once the server's pageSize equals the current page number, e.g. "3"
						// after the third page, only pull-down refresh is left enabled.
						if (pageSize.equals(count + "")) {
							pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						pullListView.onRefreshComplete();
						if (msg.arg2 == 0) {
							count--;
						}
						// For the "logged in on another device" message, a logout broadcast goes
						// out and the break skips the hidenAlert call below.
						if (beanContainList.getMsg().contains("其他设备上登陆")) {
							Intent intent = new Intent("cn.talneren.angelcollege.LOGOUT");
							sendBroadcast(intent);
							break;
						}
					}
					hidenAlert();
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog before the activity is torn down, so the dialog does not
		// outlive its window.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Does no background work. It only hands control to onPostExecute on the main thread, where
	 * the pull direction is read.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A visible header means a pull-down. That case restarts at page 1, sets count to 1
			// and restores Mode.BOTH, which may have been narrowed to pull-down only after the
			// last page.
			if (pullListView.isHeaderShown()) {
				// 下拉刷新
				count = 1;
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
				isFresh = true;
				getDatas(true);
			} else {
				// 上拉加载
				getDatas(false);
				isFresh = false;
			}
		}
	}

}
