/*
 * Collects a contact and a feedback text, validates them and posts them to the feedback endpoint.
 * The submit listener copies both fields, and checkFormat validates the contact. An empty text is
 * rejected only after the contact passes. feedBackInfo sends the request on a background thread,
 * and the handler reports the outcome on the main thread, then closes the screen once a result is
 * shown.
 */
package com.selrilia.angelschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.bean.FundRecords;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtilNormal;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	private EditText contact;
	private EditText content;
	private Button submit;
	private String contactText;
	private String contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		findView();
	}

	private void findView() {
		setTitleName("意见反馈");
		setting = getSharedPreferences("cn.talneren.study.angel",MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		initBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contact = (EditText) findViewById(R.id.contact);
		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Appending an empty string turns the Editable into a String. Copying both fields
				// here gives the background thread fixed values to read.
				contactText = contact.getText() + "";
				contentText = content.getText() + "";
				// The contact is checked first, so an empty text is reported only when the contact
				// is valid.
				if (checkFormat()) {
					if ("".equals(contentText)) {
						Toast.makeText(FeedBackActivity.this, "请输入反馈内容!",
								Toast.LENGTH_LONG).show();
					} else {
						feedBackInfo();
					}
				}
			}
		});

	}

	// 意见反馈网络请求
	private void feedBackInfo() {
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		Thread thread = new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("contact", contactText);
				contentText.trim().replace(" ", "%20");
				
				map.put("content", contentText);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				// The result is either the response text or the string timeout, and either one
				// reaches the handler as msg.obj.
				msg.obj = HttpClientUtilNormal.sendPostRequest("/api/app/client/feedback",
						map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if ("timeout".equals(msg.obj.toString())) {
				hidenAlert();
				Toast.makeText(FeedBackActivity.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
			} else if (msg.obj.toString().contains("<title>500出错了</title>")
					|| msg.obj.toString().contains(
							"<title>504 Gateway Time-out</title>")) {
				hidenAlert();
				Toast.makeText(FeedBackActivity.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.arg1) {
				case 1: {
					// Parsed with the FundRecords type, but only status and msg are read here.
					BeanContainList continueBean = HttpJsonHelper
							.getBeanContainList(msg.obj.toString(),
									FundRecords.class);
					if (continueBean.getStatus().toLowerCase().equals("success")) {
						Toast.makeText(FeedBackActivity.this, "反馈成功!",
								Toast.LENGTH_LONG).show();
					} else {
						if(continueBean.getMsg().contains("其他设备上登陆")){
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							break;
						}else {
							Toast.makeText(FeedBackActivity.this, continueBean
									.getMsg(), Toast.LENGTH_LONG).show();
						}
					}
					hidenAlert();
					// The screen closes after both a success and an error message, but not on the
					// logout path.
					FeedBackActivity.this.finish();
					break;
				}
				default:
					break;
				}
			}

		};
	};

	private boolean checkFormat() {
		boolean result = false;
		if ("".equals(contactText)) {
			Toast.makeText(this, "请输入联系方式", Toast.LENGTH_LONG).show();
		} else {
			// A contact containing @ is judged only as an email; anything else must pass as a
			// mobile number. Both failures show the same hint.
			if (contactText.contains("@")) {
				if (checkEmail(contactText)) {
					result = true;
				} else {
					Toast.makeText(this, "请输入正确的联系方式(邮箱或手机号)",
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (isMobileNO(contactText)) {
					result = true;
				} else {
					Toast.makeText(this, "请输入正确的联系方式(邮箱或手机号)",
							Toast.LENGTH_LONG).show();
				}
			}

		}
		return result;
	}

	public boolean checkEmail(String str) {
		boolean isEmail = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(str);
			isEmail = matcher.matches();
		} catch (Exception e) {
			isEmail = false;
		}
		return isEmail;

	}

	public boolean isMobileNO(String mobiles) {
		boolean isPhone = false;
		try {
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}");
			Matcher m = p.matcher(mobiles);
			isPhone = m.matches();
		} catch (Exception e) {
			isPhone = false;
		}
		return isPhone;
	}

	public boolean isNumAndWord(String passwors) {
		boolean isPassword = false;
		try {
			// Matches 6 to 20 letters, digits or underscores.
			Pattern p = Pattern.compile("^[0-9A-Za-z_]{6,20}$");
			Matcher m = p.matcher(passwors);
			isPassword = m.matches();
		} catch (Exception e) {
			isPassword = false;
		}
		return isPassword;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the analytics session that onResume starts.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
