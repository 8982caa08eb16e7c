/*
 * Shows the result screen after an exam, built from the answers stored in the local database for
 * one paper. initData reads the rows in order and turns each into a numbered grid cell marked
 * correct or wrong. It also adds up the score of the correct answers before initView writes that
 * score into the heading. Tapping a cell opens ExamActivity on that answer. The three share
 * buttons open a share dialog whose outcome is shown as a toast through the handler.
 */
package com.selrilia.angelschool;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrilia.angelschool.angel.bean.DataBaseBean;
import com.selrilia.angelschool.angel.db.DBHelper;
import com.selrilia.plugin.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamOverAndShare extends BaseActivity implements View.OnClickListener {
	private LinearLayout weibo, weichat, friend;
	private GridView gridView;
	private TextView scoreView;
	private Intent intent;
	private String paper_id;
	private DBHelper helper;
	private List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private List<DataBaseBean> dataBaseBeans = new ArrayList<DataBaseBean>();
	/**
	 * Filled with the same rows as dataBaseBeans. The first grid and the one shown after tapping
	 * the bottom bar therefore list the same questions.
	 */
	private List<DataBaseBean> showBeans = new ArrayList<DataBaseBean>();
	private List<Map<String, Object>> showDataSource = new ArrayList<Map<String, Object>>();
	private RelativeLayout bottomLayout;
	/**
	 * Stays 0 when no "examid" extra arrives, because initData is then skipped and the grid stays
	 * empty.
	 */
	private int score = 0;// 总分数
	private boolean isShowMore = false;// 是否显示更多
	private boolean needDelete = false;
	private boolean hasShare = false;
	private String examName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examoverandshare);
		intent = getIntent();
		if (intent != null) {
			paper_id = intent.getStringExtra("examid");
			examName = intent.getStringExtra("examName");
			hasShare = intent.getBooleanExtra("hasShare", false);
		}

		if (paper_id != null) {
			// initData must run before initView, because initView reads score into the heading and
			// binds showDataSource to the grid.
			initData();
		}

		// The share SDK is set up here, before initEvent attaches the share button listeners.
		ShareSDK.initSDK(this);
		initView();
		initEvent();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		String str = setting.getString("sunmitExamSuccess", null);
		// needDelete becomes true only when the "sunmitExamSuccess" preference holds a non-empty
		// string.
		if (str == null || str.equals("")) {

		} else {
			needDelete = true;
		}

		weibo = (LinearLayout) findViewById(R.id.id_share_weibo);
		weichat = (LinearLayout) findViewById(R.id.id_share_weichat);
		friend = (LinearLayout) findViewById(R.id.id_share_friend);
		gridView = (GridView) findViewById(R.id.id_examoverandshare_gridView);
		SimpleAdapter adapter = new SimpleAdapter(this, showDataSource,
				R.layout.examover_gridview_item, new String[] { "isTrue",
						"text" }, new int[] { R.id.id_examover_img,
						R.id.id_examover_text });
		gridView.setAdapter(adapter);
		scoreView = (TextView) findViewById(R.id.id_examoverandshare_score);
		scoreView.setText("恭喜答题结束，本次成绩" + score + "分!");
		bottomLayout = (RelativeLayout) findViewById(R.id.id_examover_layoutBottom);
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps in an adapter backed by dataSource, only on the first tap; isShowMore
				// blocks later taps.
				if (!isShowMore) {
					SimpleAdapter adapter = new SimpleAdapter(
							ExamOverAndShare.this, dataSource,
							R.layout.examover_gridview_item, new String[] {
									"isTrue", "text" }, new int[] {
									R.id.id_examover_img, R.id.id_examover_text });
					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					isShowMore = true;
				}
			}
		});
		super.setTitleName("答题结果");
	}

	private void initData() {
		helper = new DBHelper(getApplicationContext());
		// Rows are sorted by the indexs column so that grid cell n matches question n. The column
		// positions read below (0 to 6) follow the table's column order.
		Cursor cursor = helper.query("ANGLESCHOOL",
				" paper_id = ? order by indexs",
				new String[] { paper_id });
		while (cursor.moveToNext()) {
			DataBaseBean bean = new DataBaseBean();
			bean.setPaper_id(cursor.getString(0));
			bean.setPractice_id(cursor.getString(1));
			bean.setType(cursor.getString(2));
			bean.setUserAnswer(cursor.getString(3));
			bean.setIsTrue(cursor.getString(4));
			bean.setJson_content(cursor.getString(5));
			bean.setScore(cursor.getString(6));
			dataBaseBeans.add(bean);
			showBeans.add(bean);
		}
		cursor.close();
		for (int i = 0; i < dataBaseBeans.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// A stored "null" or empty isTrue puts no image into the map, so that cell gets no
			// correct/wrong marker. A value of 1 gets the share_bule marker and any other number
			// gets share_cheng.
			if (!"null".equals(dataBaseBeans.get(i).getIsTrue())
					&& !"".equals(dataBaseBeans.get(i).getIsTrue())) {
				if (Integer.parseInt(dataBaseBeans.get(i).getIsTrue()) == 1) {
					map.put("isTrue", R.drawable.share_bule);
				} else {
					map.put("isTrue", R.drawable.share_cheng);
				}
			}
			// Cell labels are 1-based, so the first stored answer is shown as 1.
			map.put("text", i + 1);
			dataSource.add(map);
		}

		for (int i = 0; i < showBeans.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (!"null".equals(dataBaseBeans.get(i).getIsTrue())
					&& !"".equals(dataBaseBeans.get(i).getIsTrue())) {
				if (Integer.parseInt(showBeans.get(i).getIsTrue()) == 1) {
					map.put("isTrue", R.drawable.share_bule);
				} else {
					map.put("isTrue", R.drawable.share_cheng);
				}
			}
			map.put("text", i + 1);
			showDataSource.add(map);
		}

		// Only rows whose isTrue is exactly "1" add their score. Three correct answers worth 2
		// points each give a total of 6.
		for (int i = 0; i < dataBaseBeans.size(); i++) {
			DataBaseBean bean = dataBaseBeans.get(i);
			if (bean.getIsTrue().equals("1")) {
				score = score + bean.getScore();
			}
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		weibo.setOnClickListener(this);
		weichat.setOnClickListener(this);
		friend.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Grid position indexes dataBaseBeans directly because both follow the same row
				// order. The activity then finishes, so going back does not return to this result
				// screen.
				bundle.putSerializable("dataBaseBean",
						(Serializable) dataBaseBeans.get(position));
				bundle.putString("examName", examName);
				bundle.putBoolean("examHasDoned", true);
				bundle.putString("fromWhere", "ExamOverAndShare");
				bundle.putString("examid", paper_id);
				bundle.putBoolean("hasShare", true);
				bundle.putString("mScore", score + "");
				startActivity(ExamActivity.class, bundle);
				finish();
			}
		});
		super.initBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Created on the main thread. The share callbacks post their outcome here so that the toast is
	 * shown on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(ExamOverAndShare.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_share_weibo:
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle("新浪微博");
			oks.setDialogMode();
			oks.setText("123");
			oks.setPlatform(SinaWeibo.NAME);
			oks.setCallback(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Message msg = new Message();
					// Only the Weibo error text includes the integer action code that the share
					// SDK passes to the callback.
					msg.obj = "onError" + arg1;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Message msg = new Message();
					msg.obj = "onComplete";
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Message msg = new Message();
					msg.obj = "onCancel";
					handler.sendMessage(msg);
				}
			});
			// 启动分享GUI
			oks.show(this);
			break;
		case R.id.id_share_weichat:
			OnekeyShare weichatshare = new OnekeyShare();
			weichatshare.setTitle("微信好友");
			// Unlike the Weibo share, both WeChat shares attach an image from this URL.
			weichatshare.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
			weichatshare.setDialogMode();
			weichatshare.setText("123");
			weichatshare.setPlatform(Wechat.NAME);
			weichatshare.setCallback(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Message msg = new Message();
					msg.obj = "onError";
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Message msg = new Message();
					msg.obj = "onComplete";
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Message msg = new Message();
					msg.obj = "onCancel";
					handler.sendMessage(msg);
				}
			});
			// 启动分享GUI
			weichatshare.show(this);
			break;
		case R.id.id_share_friend:
			OnekeyShare friendShare = new OnekeyShare();
			friendShare.setTitle("朋友圈");
			friendShare.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
			friendShare.setDialogMode();
			friendShare.setText("123");
			friendShare.setPlatform(WechatMoments.NAME);
			friendShare.setCallback(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Message msg = new Message();
					msg.obj = "onError";
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Message msg = new Message();
					msg.obj = "onComplete";
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Message msg = new Message();
					msg.obj = "onCancel";
					handler.sendMessage(msg);
				}
			});
			// 启动分享GUI
			friendShare.show(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to the push SDK, paired with the call in onResume.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
