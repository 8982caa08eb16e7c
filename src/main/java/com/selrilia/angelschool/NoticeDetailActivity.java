/*
 * Shows one notice: the notice id and the source screen are read from the intent's "bundle" extra,
 * and the saved login credentials are loaded before any request is made. getNoticeDetail fetches
 * the content on a worker thread and passes the response text to handler. On the main thread,
 * handler parses the response, then fills the title as HTML, the time as plain text, and the body
 * into a WebView. The back button also opens MainActivity when the screen was reached with the
 * "JPUSH" source.
 */
package com.selrilia.angelschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.NoticeDetail;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NoticeDetailActivity extends BaseActivity {
	private TextView title, startTime;
	private WebView webView;
	private String noticeId;
	private NoticeDetail noticeDetail;

	// 用于跳转到该页面前的来源页面
	private String fromWhichActivity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		findView();
		getNoticeDetail();
	}

	/**
	 * Must run before getNoticeDetail, because the request thread reads clientId, loginType and
	 * access_token from the fields set here. The intent must carry a "bundle" extra.
	 */
	private void findView() {
		setting = getSharedPreferences("cn.talneren.study.angel",
				Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);

		noticeId = getIntent().getBundleExtra("bundle").getString("noticeId");

		// 获取到是从哪个页面跳转到该页面
		fromWhichActivity = getIntent().getBundleExtra("bundle").getString(
				"fromWhere");

		title = (TextView) findViewById(R.id.title);
		startTime = (TextView) findViewById(R.id.startTime);
		webView = (WebView) findViewById(R.id.webview);

		// 更改返回按钮的功能
		setTitleName("通知详情");
		initBackBtn(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// MainActivity is started before finishing only when the caller passed "JPUSH" as
				// fromWhere. A missing value comes back as null, which neither equals call
				// matches, so the screen just finishes.
				if (!"".equals(fromWhichActivity)
						&& "JPUSH".equals(fromWhichActivity)) {
					startActivity(MainActivity.class);
				}
				NoticeDetailActivity.this.finish();
			}
		});
	}

	/**
	 * The loading dialog is shown first and the GET runs on a new thread. The raw response text
	 * reaches handler with arg1 1. The "chooseNurse" login type sends exam_type 0 and any other
	 * saved type sends 1.
	 */
	protected void getNoticeDetail() {
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		Thread thread = new Thread() {

			@Override
			public void run() {
				HashMap<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("app_key", "YOUR_APP_KEY");
				requestParams.put("client_id", clientId);
				requestParams.put("access_token", access_token);
				if (loginType.equals("chooseNurse")) {
					requestParams.put("exam_type", "0");
				} else {
					requestParams.put("exam_type", "1");
				}
				requestParams.put("notice_id", noticeId);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendGetRequest(
						"/nurse/notice/content", requestParams);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Timeout and
	 * server-error pages are recognised as text before any JSON parsing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(NoticeDetailActivity.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
			} else if (msg.obj.toString().contains("<title>500出错了</title>")) {
				Toast.makeText(NoticeDetailActivity.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
			} else {
				switch (msg.arg1) {
				case 1:
					// 更新数据
					commonBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					// The status is compared case-insensitively. On success, the envelope's data
					// string is parsed a second time into a NoticeDetail.
					if ("success".equals(commonBean.getStatus().toLowerCase())) {
						noticeDetail = (NoticeDetail) HttpJsonHelper
								.specailJson2JavaBean(new NoticeDetail(),
										commonBean.getData());
						title.setText(Html.fromHtml(noticeDetail.getTitle()));
						startTime.setText(noticeDetail.getTime());
						// The content is wrapped in a body with a fixed background colour and
						// loaded as UTF-8 HTML with no base URL, so it is rendered as markup.
						String data = "<body bgcolor=\"#E0FFFA\">\n"
								+ noticeDetail.getContent() + "</body>";
						webView.loadDataWithBaseURL(null, data, "text/html",
								"UTF-8", null);
					} else {
						// A failure message that reports a login on another device sends the
						// app-wide LOGOUT broadcast instead of showing a toast.
						if (commonBean.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent(
									"cn.talneren.angelcollege.LOGOUT"));
							break;
						} else {
							Toast.makeText(NoticeDetailActivity.this,
									commonBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					hidenAlert();
					break;
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计代码
		MobclickAgent.onResume(NoticeDetailActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计代码
		MobclickAgent.onPause(NoticeDetailActivity.this);
	}
}
