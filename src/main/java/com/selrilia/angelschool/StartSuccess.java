/*
 * Shows the success screen after the last question, with the number of questions taken from the
 * count extra and a reward of ten per question. If the stored login flag is set, it reads the
 * saved credentials and requests the current balance on a background thread. The main-thread
 * handler routes each response by arg1: 1 replaces the shared user bean in HomePageActivity with a
 * login result, and 2 copies balance values onto it. A response reporting a login on another
 * device sends a logout broadcast instead of showing a toast.
 */
package com.selrilia.angelschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.bean.UpdateSiDaiBean;
import com.selrilia.bean.UserBean;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StartSuccess extends BaseActivity {

	private LinearLayout back;
	private String userName;
	private String passWord;
	private String nameType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startsuccessover);
		Intent intent = getIntent();
		// count falls back to -1 when the extra is missing, and the layout's own text is then
		// kept; count 5 yields 5 questions and a reward of 50.
		int count = intent.getExtras().getInt("count", -1);
		back = (LinearLayout) findViewById(R.id.id_answersuccess_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv3 = (TextView) findViewById(R.id.id_startsuccess_layout3);
		if (count != -1) {
			tv3.setText("恭喜答对题目" + count + "道，获取丝带" + count * 10 + "条");
		}
		// Login fields must be loaded before updateUserInfo, whose request sends clientId,
		// access_token and loginType.
		setting = getSharedPreferences("cn.talneren.study.angel",
				Context.MODE_PRIVATE);
		loginType = setting.getString("chooseType", null);
		clientId = setting.getString("clientId", null);
		isLogin = setting.getBoolean("isLogin", false);
		access_token = setting.getString("access_token", null);
		if (isLogin) {
			userName = setting.getString("useName", null);
			passWord = setting.getString("password", null);
			nameType = setting.getString("nameType", null);
			updateUserInfo();
		}

	}

	private void getUserInfo() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", setting.getString("clientId", null));
				if ("email".equals(nameType)) {
					map.put("email", userName);
					map.put("mobile", "");
				} else {
					map.put("mobile", userName);
					map.put("email", "");
				}
				map.put("password", passWord);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendPostRequest("/passport/login", map);
				handler.sendMessage(msg);
			}

		};
		thread.start();
	}

	/**
	 * Tests for the timeout string and the server error page before any JSON lookup, so those
	 * responses never reach the switch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if ("timeout".equals(msg.obj.toString())) {
				hidenAlert();
				Toast.makeText(StartSuccess.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
			} else if (msg.obj.toString().contains("<title>500出错了</title>")) {
				hidenAlert();
				Toast.makeText(StartSuccess.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.arg1) {
				case 1:
					String status = HttpJsonHelper.getValueByKey(
							msg.obj.toString(), "status");
					if ("success".equals(status)) {
						String data = HttpJsonHelper.getValueByKey(
								msg.obj.toString(), "data");
						HomePageActivity.userBean = (UserBean) HttpJsonHelper
								.specailJson2JavaBean(new UserBean(), data);
					} else {
						String msgValue = HttpJsonHelper.getValueByKey(
								msg.obj.toString(), "msg");
						// A message about a login on another device sends the app-wide logout
						// broadcast instead of a toast.
						if (msgValue.contains("其他设备上登陆")) {
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
						} else {
							Toast.makeText(StartSuccess.this, msgValue,
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					String sta1 = HttpJsonHelper.getValueByKey(
							msg.obj.toString(), "status");
					if ("success".equals(sta1)) {
						String data = HttpJsonHelper.getValueByKey(
								msg.obj.toString(), "data");
						UpdateSiDaiBean updateSiDaiBean = (UpdateSiDaiBean) HttpJsonHelper
								.specailJson2JavaBean(new UpdateSiDaiBean(),
										data);
						// Only the ribbon count and rule are overwritten; the rest of the shared
						// user bean keeps its values, so it must already be set.
						HomePageActivity.userBean.setSidai(updateSiDaiBean
								.getSidai());
						HomePageActivity.userBean
								.setSidai_rule(updateSiDaiBean.getSidai_rule());
					} else {
						String msgValue = HttpJsonHelper.getValueByKey(
								msg.obj.toString(), "msg");
						if (msgValue.contains("其他设备上登陆")) {
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
						} else {
							Toast.makeText(StartSuccess.this, msgValue,
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		};
	};

	/**
	 * Balance request tagged with arg1 = 2; exam type follows the same nurse/other split as the
	 * question request.
	 */
	private void updateUserInfo() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/balance",
						map);
				handler.sendMessage(msg);
			}

		};
		thread.start();
	}

	/**
	 * Resume and pause are reported to the analytics agent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(StartSuccess.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(StartSuccess.this);
	}
}
