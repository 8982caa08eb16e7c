/*
 * Lists the user's vouchers in a pull-to-refresh list fed by a paged GET request. Pulling down
 * resets to page 1 and pulling up requests the next page. Both run the request on a new thread and
 * post the raw response to the handler, which parses it on the main thread, clears the adapter
 * only for page 1 and appends the results. The type extra chooses between viewing, where tapping a
 * row opens the details screen, and using, where a price extra is expected, the request adds a
 * used flag and taps go to the adapter. Session values are read from shared preferences in
 * initView before any request is made.
 */
package com.selrilia.angelschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.adapter.VoucherAdapter;
import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.bean.Voucher;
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

/**
 * 代金劵
 * 
 */
public class VoucherActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private VoucherAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Page number sent as "start"; the handler clears the list only when it is 1.
	 */
	private int index = 1;
	/**
	 * TYPE_LOOK or TYPE_USE, taken from the intent and defaulting to TYPE_LOOK.
	 */
	private int type;
	public static final int TYPE_LOOK = 1;
	public static final int TYPE_USE = 2;

	private Button use;
	/**
	 * Only read when type is TYPE_USE; -1 means the extra was absent.
	 */
	private int price;

	/**
	 * Created while the activity is constructed on the main thread, so the worker threads below
	 * post their responses here and the adapter and views are only touched on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A response of exactly "timeout" from the HTTP helper counts as a network timeout;
			// the refresh indicator is stopped so the list can be pulled again.
			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(VoucherActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT)
						.show();
				pullToRefreshListView.onRefreshComplete();
			} else {
				switch (msg.what) {
				case 1: {
					BeanContainList beanContainList = HttpJsonHelper
							.getBeanContainList(msg.obj.toString(),
									Voucher.class);
					// The status is lower-cased before comparing, so "SUCCESS" passes as well.
					if (beanContainList.getStatus().toLowerCase()
							.equals("success")) {
						// Page 1 replaces the list and later pages append to it. An empty later
						// page shows a no-more-data toast and adds nothing.
						if (index == 1) {
							adapter.clear();
						}
						@SuppressWarnings("unchecked")
						List<Voucher> voucherList = (List<Voucher>) (List<?>) beanContainList
								.getBeanList();
						if (voucherList.isEmpty() && index > 1) {
							Toast.makeText(VoucherActivity.this,
									"没有更多数据", Toast.LENGTH_SHORT).show();
						}

						List<Voucher> datas = new ArrayList<Voucher>();
						for (Voucher realTimeInfo : voucherList) {
							datas.add(realTimeInfo);
						}

						adapter.addAll(datas);
					} else {
						// A message saying the account logged in on another device triggers a
						// logout broadcast and leaves the switch straight away.
						if (beanContainList.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							break;
						}
						Toast.makeText(VoucherActivity.this, beanContainList.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					pullToRefreshListView.onRefreshComplete();
				}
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		setTitleName("代金券");
		type = getIntent().getIntExtra("type", TYPE_LOOK);
		if (type == TYPE_USE) {
			// The price extra is only read in use mode.
			price = getIntent().getIntExtra("price", -1);
			if(price==-1){
				Toast.makeText(this, "无法获取价格", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		initView();
		// Starts a header refresh, which invokes the pull-down callback, so the first page loads
		// as soon as the screen opens.
		pullToRefreshListView.setRefreshing();
	}

	private void initView() {
		setting = getSharedPreferences("cn.talneren.study.angel",
				MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = pullToRefreshListView.getRefreshableView();
		// BOTH enables the header for pull-down and the footer for pull-up. The label proxies
		// below take (true, false) for the header and (false, true) for the footer.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开以刷新");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上拉加载");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
		pullToRefreshListView.setOnRefreshListener(this);
		// The adapter is given the mode so its rows render for viewing or for using.
		adapter = new VoucherAdapter(type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		findViewById(R.id.publicBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(type==TYPE_LOOK){
			// Header views added by the pull-to-refresh list shift the positions, so they are
			// subtracted to get the adapter index.
			Voucher v = adapter.getItem(position - listView.getHeaderViewsCount());
			Intent intent = new Intent(this, VoucherDetailsActivity.class);
			intent.putExtra("data", v);
			startActivity(intent);
		}else{
			// The adapter's own first row (0) is its header and holds no voucher.
			int p = position - listView.getHeaderViewsCount();
			if (p > 0) {
				adapter.onItemClick(p, adapter.getItem(p));
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the thread starts, so the handler sees page 1 and clears the list when the
		// response arrives.
		index = 1;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_key", "YOUR_APP_KEY");
				params.put("client_id", clientId);
				params.put("access_token", access_token);
				// This request always asks for the first page with a limit of 20.
				params.put("start", String.valueOf("1"));
				params.put("limit", "20");
				if(type == TYPE_USE){
					// used_flag=1 is only added in use mode; the pull-up request applies the same
					// rule.
					params.put("used_flag", "1");
				}
				Message msg = handler.obtainMessage();
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/cashcoupon/list",
						params);
				msg.what = 1;
				// The response reaches the main thread as msg.obj with what set to 1, the only
				// case the handler processes.
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_key", "YOUR_APP_KEY");
				params.put("client_id", clientId);
				params.put("access_token", access_token);
				// index is incremented before it is sent, so starting from 1 the first pull-up
				// asks for start 2 and the next for 3. The value grows by one per pull, not by the
				// limit of 20.
				params.put("start", String.valueOf(++index));
				params.put("limit", "20");
				if(type == TYPE_USE){
					params.put("used_flag", "1");
				}
				Message msg = handler.obtainMessage();
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/cashcoupon/list",
						params);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
