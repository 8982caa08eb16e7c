/*
 * Lets the user change their password. Submit validates the two fields and posts the old and new
 * passwords on a worker thread, then handler shows the outcome on the main thread. On success, the
 * new password is written to HomePageActivity.userBean and to the shared preferences under
 * "password".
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

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
	private EditText oldPass;
	private EditText newPass;
	/**
	 * Runs on the main thread and uses the views and setting, which onCreate fills before any
	 * submit can fire.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				hidenAlert();
				// A reply containing "timeout" fails at once. hidenAlert runs before this check,
				// so the dialog closes on every path.
				if (result.contains("timeout")) {
					Toast.makeText(ModifyPasswordActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					if (TextUtils.equals("success", status)) {
						// Reads the field at reply time, not the value that was sent. apply writes
						// the preference in the background, while the in-memory values change at
						// once.
						String password = newPass.getText().toString();
						HomePageActivity.userBean.setPassWord(password);
						setting.edit().putString("password", password).apply();
						Toast.makeText(ModifyPasswordActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
					} else {
						String message = jsonObject.getString("msg");
						Toast.makeText(ModifyPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ModifyPasswordActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleName("修改密码");
		// Uses the same preference file the other activities here read, so the token and client id
		// match the logged-in session.
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		access_token = setting.getString("access_token", null);
		oldPass = (EditText) findViewById(R.id.old_password);
		newPass = (EditText) findViewById(R.id.new_password);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String oldPassword = oldPass.getText().toString();
				final String newPassword = newPass.getText().toString();
				// Checks run in order and stop at the first failure: old password empty, new
				// password empty, new equal to old, then the format rule.
				if (TextUtils.isEmpty(oldPassword)) {
					Toast.makeText(ModifyPasswordActivity.this, "请输入旧密码!", Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(newPassword)) {
					Toast.makeText(ModifyPasswordActivity.this, "请输入新密码!", Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.equals(newPassword, oldPassword)) {
					Toast.makeText(ModifyPasswordActivity.this, "新密码与旧密码相同!", Toast.LENGTH_SHORT).show();
					return;
				} else if (!Pattern.matches("[\\w~!@#$%^&*()+-=\\[\\]\\{\\}|:]{6,16}", newPassword)) {
					Toast.makeText(ModifyPasswordActivity.this, "密码不合法!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					showAlert(alertdialog, ModifyPasswordActivity.this,"提交中...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, String> map = new HashMap<>();
							map.put("app_key", "YOUR_APP_KEY");
							map.put("client_id", clientId);
							map.put("access_token", access_token);
							map.put("old_pwd", oldPassword);
							map.put("new_pwd", newPassword);
							Message msg = handler.obtainMessage();
							// Sent as a POST carrying both passwords. The result string goes to
							// handler with what = 1.
							msg.obj = HttpClientUtilNormal.sendPostRequest("/api/external/u/pwd_set", map);
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}).start();
				}

			}

		});
	}
}
