/*
 * Shows a paged, pull-to-refresh list of practice exams and routes a tapped exam either straight
 * to the question screen or through a server purchase check. Requests run on plain background
 * threads that post the raw response string to the handler, with arg1 marking the kind: 1 for a
 * list page, 2 for a purchase check. The handler rebuilds the row maps in resource from beans and
 * drives the list's refresh state. count, isFresh and currentPractice are shared between the UI
 * thread, the request threads and the handler.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.ExamPracticeListBean;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ExamPractice extends BaseActivity {
	/**
	 * Row maps backing the SimpleAdapter; the adapter keeps this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();
	public PullToRefreshListView pullListView;
	public SimpleAdapter listAdapter;
	/**
	 * Number of items requested per page.
	 */
	private final String LIMIT = "10";
	private List<ExamPracticeListBean> beans = new ArrayList<ExamPracticeListBean>();
	/**
	 * Page number of the last request: set to 1 on refresh and incremented for each load-more
	 * request.
	 */
	private int count = 0;
	/**
	 * The exam last tapped; read later by the purchase check thread, the navigation helper and the
	 * buy dialog.
	 */
	private ExamPracticeListBean currentPractice;
	/**
	 * Read by the handler when a list response arrives, so it reflects the latest pull direction
	 * rather than the one active when that request was sent.
	 */
	private boolean isFresh = false;

	/**
	 * Runs on the main thread, so it may touch views; every path first screens out the timeout
	 * marker and server error pages.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {

			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(ExamPractice.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
				listAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
			} else if (msg.obj.toString().contains("<title>500出错了</title>")) {
				Toast.makeText(ExamPractice.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
				listAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
			} else {

				// arg1 tells which request produced msg.obj: 1 is a list page, 2 is a purchase
				// check.
				switch (msg.arg1) {

				case 1:
					BeanContainList beanContainList = HttpJsonHelper
							.getBeanContainList(msg.obj.toString(),
									ExamPracticeListBean.class);
					// A missing or statusless result still ends the refresh animation, so the list
					// does not stay stuck in its loading state.
					if (beanContainList == null
							|| beanContainList.getStatus() == null)
						pullListView.onRefreshComplete();
					if (beanContainList != null
							&& beanContainList.getStatus() != null) {
						if (beanContainList.getStatus().toLowerCase()
								.equals("success")) {
							// j stays zero, so each bean is appended after the existing ones; on a
							// refresh the list is emptied first.
							int j = 0;
							if (isFresh)
								beans.clear();
							for (Object obj : beanContainList.getBeanList()) {
								beans.add(beans.size() + j,
										(ExamPracticeListBean) obj);
							}
							// Rows are rebuilt from the whole beans list each time, which keeps
							// the row order equal to the beans order that item clicks rely on.
							resource.clear();
							for (ExamPracticeListBean bean : beans) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", bean.getId());
								// Titles longer than 20 characters get a line break after the
								// twentieth; a 25-character title becomes 20 characters, a
								// newline, then the last 5.
								if (!"".equals(bean.getTitle())&&bean.getTitle().length()>20) {
									map.put("title",bean.getTitle().substring(0, 20)+"\n"+ bean.getTitle().substring(20,bean.getTitle().length()));
								}else {
									map.put("title", bean.getTitle());
								}
								// Purchased wins over price: a bought item shows the bought label
								// even if it has a price; only unbought items at price 0 show the
								// free label, and all others show the price with the buy icon.
								if ("1".equals(bean.getCategory_is_buy())) {
									map.put("price", "已购买");
									map.put("img", R.drawable.use);
								}else if(Double.valueOf(bean.getPrice())==0){
									map.put("price", "免 费");
									map.put("img", R.drawable.use);
								} else {
									map.put("price", bean.getPrice() + "丝带");
									map.put("img", R.drawable.buy);								
								}
								resource.add(map);
							}
							
							listAdapter.notifyDataSetChanged();
							pullListView.onRefreshComplete();
							// When the reported page size string equals the current page number,
							// load-more is switched off by allowing only pull-from-start.
							if(beanContainList.getPageSize().equals(""+count))pullListView.setMode(Mode.PULL_FROM_START);

						}else{	pullListView.onRefreshComplete();
							// On a login-elsewhere message a logout broadcast is sent, and break
							// leaves the switch before hidenAlert runs.
							if (beanContainList.getMsg() .contains("其他设备上登陆"))
						{
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
						      	break;
						}}
						hidenAlert();
							
					}
					
					
					break;
				// Purchase check result: success opens the exam, any other status offers the buy
				// dialog unless the session was taken over on another device.
				case 2:
					commonBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(commonBean.getStatus().toLowerCase())) {

						intentPracticeItem();

					} else {
						if (commonBean.getMsg() .contains("其他设备上登陆")) {
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
						      	break;
						}
						showDialog("需要购买该试题才能使用!");
					}

					break;
				default:
					break;
				}
			}
		}
	};

	/***
	 *回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exampractice);
		initView();
	}

	/**
	 * Reads the stored credentials and login type before any request, because both request threads
	 * put them into their parameters.
	 */
	private void initView() {
		initScreenProperty();
		pullListView = (PullToRefreshListView) findViewById(R.id.id_exampractice_listView);
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		publicBack = (LinearLayout) findViewById(R.id.countinueback);
		publicTitleName = (TextView) findViewById(R.id.countinueTitleName);
		initBackBtn(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExamPractice.this.finish();
			}
		});
		setTitleName("免费练习");

		// Keys map to view ids by position, so the two arrays must stay the same length and order.
		listAdapter = new SimpleAdapter(
				this,
				resource,
				R.layout.item_exampractice,
				new String[] { "id", "title", "price", "img" },
				new int[] { R.id.id_exampractice_item_id,
						R.id.id_exampractice_item_title,
						R.id.id_exampractice_item_price,
						R.id.id_exampractice_item_img });
		pullListView.setAdapter(listAdapter);
		// BOTH enables pull-down refresh and pull-up load-more; the handler may later narrow this.
		pullListView.setMode(Mode.BOTH);
		pullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"下拉刷新");
		pullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开以刷新");
		pullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");
		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
		// Every pull, either direction, goes through GetDataTask, which picks refresh or next
		// page.
		pullListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				new GetDataTask().execute();
			}
		});
		pullListView.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions are shifted by one by the pull-to-refresh header row, so row 1 maps to
				// beans index 0.
				currentPractice = beans.get(position - 1);
				if (Double.valueOf(currentPractice.getPrice()) == 0) {
					intentPracticeItem();
				} else if ("0".equals(currentPractice.getCategory_is_buy())) {
					checkLearningCard();
				} else {
					intentPracticeItem();
				}

			}

		});
		// The flag passed here decides the paging: true restarts at page one, false asks for the
		// next page.
		getDatas(isLogin);
	}

	/***
	 * 跳转到做题页面
	 */
	protected void intentPracticeItem() {
		// Passes the exam's id and title to the question screen along with a source tag.
		String exerciseId = currentPractice.getId();
		String exerciseName = currentPractice.getTitle();
		Bundle bu = new Bundle();
		bu.putString("examid", exerciseId);
		bu.putString("examName", exerciseName);
		bu.putString("fromWhere", "ExamPratice");
		startActivity(ExerciseItemActivity.class, bu);
	}

	/***
	 *检查当前试题是否已购买
	 */
	public void checkLearningCard() {
		// Posts the purchase check off the main thread; the result returns to the handler as arg1
		// 2.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();

				map.put("app_key", "YOUR_APP_KEY");

				map.put("client_id", clientId);

				map.put("access_token", access_token);
				// Login type chooseNurse sends exam_type 0; any other stored value sends 1.
				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}
				map.put("type", "4");
				map.put("id", currentPractice.getId());
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = HttpClientUtil.sendPostRequest("/nurse/order/check",
						map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Builds a confirm/cancel dialog from a custom layout; confirm opens the payment screen with
	 * the current exam's id, price and title and a count of 1.
	 */
	public void showDialog(String content) {
		LayoutInflater inflater = LayoutInflater.from(this);
		alertView = inflater.inflate(R.layout.alert_dialog,
				(ViewGroup) findViewById(R.id.alert_dialog_layout));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		((TextView) (alertView.findViewById(R.id.dialog_content)))
				.setText(content);
		((TextView) (alertView.findViewById(R.id.confirm))).setText("购买");
		((TextView) (alertView.findViewById(R.id.confirm)))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertdialog.dismiss();
						bundle = new Bundle();
						bundle.putString("chooseType", "4");
						bundle.putString("chooseId", currentPractice.getId());
						bundle.putString("chooseCount", "1");
						bundle.putString("choosePrice",
								currentPractice.getPrice());
						bundle.putString("examName", currentPractice.getTitle());
						bundle.putString("fromWhere", "ExamPractice");
						startActivity(ChoosePayMethodActivity.class, bundle);

					}
				});

		((TextView) (alertView.findViewById(R.id.cancle)))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertdialog.dismiss();
					}
				});
		// The content view is set after show(); the size is then fixed to nine tenths of the
		// screen width and a third of its height.
		alertdialog = builder.create();
		alertdialog.show();
		alertdialog.getWindow().setContentView(alertView);
		// Integer division drops the remainder first: a width of 1085 gives 1085 / 10 = 108, times
		// 9 = 972.
		alertdialog.getWindow().setLayout((mScreenWidth / 10 * 9),
				(mScreenHeight / 3));
	}

	/**
	 * Shows the loading dialog only on the first load, then fetches one page in the background.
	 */
	private void getDatas(final boolean isRefrash) {
		if (firstLoadingData) {
			dialog = createDialog(ExamPractice.this, "数据加载中请稍后...");

			showAlert(dialog, ExamPractice.this, "");
			firstLoadingData = false;
		}

		Thread thread = new Thread() {

			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);

				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}
				map.put("limit", LIMIT);

				// A refresh always asks for start 1; load-more bumps count and sends it as the
				// start page, so the second load-more after a refresh asks for page 3.
				if (isRefrash) {
					count = 1;
					map.put("start", "1");
				} else {
					count = count + 1;
					map.put("start", "" + count);
				}
				// The result is handed to the handler as arg1 1 so the list branch parses it.
				Message msg = handler.obtainMessage();
				msg.obj = HttpClientUtil.sendGetRequest(
						"/nurse/practice/list", map);
				msg.arg1 = 1;
				handler.sendMessage(msg);

			}
		};
		thread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onRestart() {
		// Dismisses any loading or buy dialog left open when the user returns from another screen.
		super.onRestart();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (alertdialog != null) {
			alertdialog.dismiss();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each time the screen resumes, paging is reset and the first page reloaded, so purchases
		// made elsewhere show up in the labels.
		count = 0;
		isFresh = true;
		pullListView.setMode(Mode.BOTH);
		getDatas(true);
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before the activity goes away so their windows are not left
		// attached to it.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (alertdialog != null) {
			alertdialog.dismiss();

		}
		super.onDestroy();
	}

	/**
	 * Does no background work; it only defers the reload decision to onPostExecute on the main
	 * thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A visible header means pull-down, which reloads page one and clears old items;
			// otherwise the footer was pulled and the next page is appended.
			if (pullListView.isHeaderShown()) {
				count = 1;
				isFresh = true;
				pullListView.setMode(Mode.BOTH);
				getDatas(true);
			} else {
				isFresh = false;
				getDatas(false);
			}
		}
	}

}
