/*
 * Lets the user change their nickname. The submit button checks the text locally and sends it on a
 * worker thread, then handler reports the JSON reply on the main thread. A successful reply also
 * updates the nickname in HomePageActivity.userBean, taking the value from the text field as it
 * reads at that moment.
 */
package com.selrilia.angelschool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtilNormal;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity {
	private EditText nickName;
	/**
	 * Built with the activity on the main thread, so replies from the worker thread are handled
	 * where Toasts and views may be used. Only what == 1 is handled.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result= (String) msg.obj;
				hidenAlert();
				// Any reply containing "timeout" counts as a failure before JSON parsing. The
				// dialog is hidden first, so it closes on every path.
				if(result.contains("timeout")){
					Toast.makeText(ModifyNickNameActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					if(TextUtils.equals("success", status)){
						HomePageActivity.userBean.setNick_name(nickName.getText().toString());
						Toast.makeText(ModifyNickNameActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
					}else{
						String message = jsonObject.getString("msg");
						Toast.makeText(ModifyNickNameActivity.this, message, Toast.LENGTH_SHORT).show();
					}					
				} catch (JSONException e1) {
					Toast.makeText(ModifyNickNameActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick_name);
		setTitleName("修改昵称");
		initBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nickName = (EditText) findViewById(R.id.nickname);
		// clientId and access_token are read here, before submit can be tapped, because the worker
		// thread sends them.
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		access_token = setting.getString("access_token", null);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
															 @Override
															 public void onClick(View v) {
																 final String s = nickName.getText().toString();
																 if (TextUtils.isEmpty(s)) {
																	 Toast.makeText(ModifyNickNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
																	 return;
																 }
																 // Pattern.matches needs the whole nickname to match:
																 // 1 to 20 characters from the CJK block
																 // U+4E00–U+9FA5, word characters and the listed
																 // symbols. Inside the class, +-= is read as the
																 // range from + to =, which also lets in characters
																 // such as , . / ; <. For example, "小明_01" passes and
																 // "a b" fails on the space.
																 String regex = "[\\u4E00-\\u9FA5\\w~!@#$%^&*()+-=\\[\\]\\{\\}|:]{1,20}";
																 if (!Pattern.matches(regex, s)) {
																	 Toast.makeText(ModifyNickNameActivity.this, "昵称不合法", Toast.LENGTH_SHORT).show();
																	 return;
																 }
																 // The dialog opened here is closed by hidenAlert in
																 // handler.
																 showAlert(alertdialog, ModifyNickNameActivity.this,"提交中...");
																 // Network calls may not run on the main thread, so
																 // the request runs on a new thread and posts its
																 // result back through handler.
																 new Thread(new Runnable() {
																	 @Override
																	 public void run() {
																		 HashMap<String, String> map = new HashMap<>();
																		 map.put("app_key", "YOUR_APP_KEY");
																		 map.put("client_id", clientId);
																		 map.put("access_token", access_token);
																		 map.put("username", s);
																		 map.put("source","study");
																		 Message msg = handler.obtainMessage();
																		 msg.obj =HttpClientUtilNormal.sendGetRequest("/api/external/u/profile_set", map);
																		 msg.what = 1;
																		 handler.sendMessage(msg);
																	 }
																 }).start();
															 }
														 }

		);
	}
}
