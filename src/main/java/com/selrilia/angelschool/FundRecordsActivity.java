/*
 * Shows a paged list of balance transactions with pull-down to reload and pull-up to load the next
 * page. Each request runs on a worker thread and its reply reaches handler, which merges records
 * into beans, rebuilds the adapter rows from them and ends the refresh animation. isFresh and
 * count are shared by the refresh task, the worker thread and the handler: load-more advances
 * count before requesting, and a failed reply undoes it.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.bean.FundRecords;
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

@SuppressLint("ResourceAsColor")
public class FundRecordsActivity extends BaseActivity{

	public PullToRefreshListView pullListView;
	public SimpleAdapter listAdapter;
	/**
	 * Row maps behind the SimpleAdapter, keyed price/use/time; rebuilt from beans after each
	 * successful reply, with a single header row first whenever beans is non-empty.
	 */
	private List<Map<String, Object >> resource = new ArrayList<Map<String,Object>>();
	/** 每个页请求的条数 **/
	private final int LIMIT = 10;
	/**
	 * Every record loaded so far, in server order across pages.
	 */
	private List<FundRecords> beans = new ArrayList<FundRecords>();
	/**
	 * 当前在请求第几个页,起初是第一个页
	 */
	private int count = 1;
	/**
	 * 判断是否点击了刷新
	 */
	private boolean isFresh = true;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundrecoreds);
		initView();
	}


	private void initView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.id_fundrecoreds_listView);
		setting = this.getSharedPreferences("cn.talneren.study.angel", Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		publicBack=(LinearLayout)findViewById(R.id.countinueback);
		publicTitleName=(TextView) findViewById(R.id.countinueTitleName);
		initBackBtn( 
				 new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					finish();
				}
		});
		setTitleName("交易记录");
		// The three keys map by position onto the three TextViews of the item layout.
		listAdapter = new SimpleAdapter(this, resource, R.layout.item_fundrecords, new String[]{"price", "use" , "time"} ,
				new int[]{R.id.exercise_price, R.id.exercise_use, R.id.exercise_date});
		pullListView.setAdapter(listAdapter);
		//设置上拉或者下拉刷新
		pullListView.setMode(Mode.BOTH);
		//设置下拉显示的文字
		pullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		//设置上拉显示的文字
		pullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// The gesture only starts GetDataTask, whose onPostExecute picks the direction on
				// the main thread.
				new GetDataTask().execute();
			}
		});
		pullListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
			}
		});
		getDatas();
	
	}	
	
	private void getDatas() {
		// The loading dialog appears only on the first load; later loads rely on the pull
		// indicator.
		if (firstLoadingData) {
			dialog = createDialog(this, "数据加载中请稍后...");
			showAlert(dialog, this, "");
			firstLoadingData = false;
		}
		Thread thread = new Thread() {

			@Override
			public void run() {
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				// A login type of "chooseNurse" requests exam_type 0; any other value requests 1.
				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}
				map.put("limit", LIMIT+"");
				// Refresh always asks for page 1 without touching count; load-more first advances
				// count, e.g. from 1 to 2, and requests start=2.
				if (isFresh) {
					map.put("start", 1+"");
				} else {
					count = count+1;
					map.put("start", count+"");
				}
				Message msg = handler.obtainMessage();
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/balance/detail", map);
				msg.arg1 = 1;
				handler.sendMessage(msg);
				
			}

	
			
		};
		thread.start();		
	}




	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		if ("timeout".equals(msg.obj.toString())) {
		// Undo the page advance so the next pull-up retries the same page.
		if (!isFresh) {
		count = count-1;
		}
		Toast.makeText(FundRecordsActivity.this, "连接超时,请检查网络.",
		Toast.LENGTH_SHORT).show();		
		hidenAlert();
		listAdapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
		} else if (msg.obj.toString().contains("<title>500出错了</title>")) {
		if (!isFresh) {
		count = count-1;
		}
		Toast.makeText(FundRecordsActivity.this, "服务器异常,请稍后重试...",
		Toast.LENGTH_SHORT).show();
		hidenAlert();
		listAdapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
		} else {
		switch (msg.arg1) {
		case 1:
		BeanContainList beanContainList = HttpJsonHelper.getBeanContainList(msg.obj.toString(), FundRecords.class);
		if(beanContainList.getStatus().toLowerCase().equals("success")){		
		int index = 0;
		// Refresh replaces the list; load-more starts inserting at the current size, which appends
		// the new page in order.
		if (isFresh) {
		beans.clear();
		}else{
		index = beans.size();
		}
		for (Object object : beanContainList.getBeanList()) {
		beans.add(index, (FundRecords)object);
		index ++;
		}
		resource.clear();
		int m=0;
		// m makes the header row appear once, before the first record; with no records no row is
		// added at all.
		for (FundRecords bean  : beans) {
			if (m==0) {
				HashMap<String,Object> map = new HashMap<String, Object>();
				map.put("price", "丝带");
				map.put("use", "获得方式");
				map.put("time", "时间");
				resource.add(map);
				m ++;
			}
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("price", bean.getAmount());
		map.put("use", bean.getContent());
		map.put("time", bean.getTime());
		resource.add(map);
		}
		}else if(beanContainList.getMsg().contains("其他设备上登陆")){
			sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));		
			break;
		}
		hidenAlert();
		listAdapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
		if (beanContainList.getPageSize().equals(count+"")) {
		pullListView.setMode(Mode.PULL_FROM_START);
		}
		break;
		default:
		break;
		}
		}
		}	
		};
		
		
		@Override
		protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FundRecordsActivity.this);
		}
		
		@Override
		protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FundRecordsActivity.this);
		}
		
		
		/**
		 * Does no background work and returns null at once; it only serves to run onPostExecute
		 * after the gesture.
		 */
		private class GetDataTask extends AsyncTask<Void, Void, String[]> {
			
			@Override
			protected String[] doInBackground(Void... params) {
					return null;
				}
			

					@Override
					protected void onPostExecute(String[] result) {
						// A visible header means a pull-down: restore both modes and reload from
						// page 1; otherwise load the next page.
						if (pullListView.isHeaderShown()){
							pullListView.setMode(Mode.BOTH);
							isFresh = true;
							count = 1;
							getDatas();
						}else{
							isFresh = false;
							getDatas();
						}
					}
			

				}





}
