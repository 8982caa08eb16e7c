/*
 * Builds the settings screen: it reads the app's version name from the package manager, shows it,
 * and wires rows for a manual update check, feedback, about, password change and nickname change.
 * The login flag is read from shared preferences in onResume, so the password and nickname rows
 * see the state from the last time the screen came to the front. When the user is not logged in,
 * those rows open a dialog that can send the user to the login screen. Analytics session pause and
 * resume are reported alongside the lifecycle callbacks.
 */
package com.selrilia.angelschool;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.AboutActivity;
import com.selrilia.angelschool.angel.activity.LoginAccountActivity;
import com.selrilia.plugin.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SystemSettingsActivity extends BaseActivity {
private RelativeLayout updateLayout;
private TextView currentversion;
private String appVersion;
private RelativeLayout feedback;
private RelativeLayout about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_settings);
		// The preferences are assigned before findView and onResume, because onResume reads
		// isLogin from them and the dialog's confirm handler writes to them.
		setting=getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		findView();
	}
	
	/**
	 * Runs after setContentView, because every lookup here resolves against the inflated layout.
	 */
	private void findView(){
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			// If the package lookup fails, appVersion stays null and is still concatenated into
			// the version label below.
			appVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		initBackBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleName("设置");

		updateLayout = (RelativeLayout) findViewById(R.id.updateLayout);
		updateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Auto popup is switched off so the listener decides what to show. Status 0 hands
				// the response to the library's dialog, 1 and 3 show a toast, and any other status
				// shows nothing.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch(updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(SystemSettingsActivity.this, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(SystemSettingsActivity.this, "已经是最新版本！", Toast.LENGTH_SHORT)
									.show();
							break;
						case 3: // time out
							Toast.makeText(SystemSettingsActivity.this, "请求超时", Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				});
				// The listener is registered before this call, since the check reports its result
				// through it.
				UmengUpdateAgent.update(SystemSettingsActivity.this);
			}
		});
		currentversion = (TextView) findViewById(R.id.currentversion);
		currentversion.setText("V" + appVersion);
		
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(FeedBackActivity.class);
			}
		});
		about = (RelativeLayout) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AboutActivity.class);
			}
		});
		
		findViewById(R.id.modify_password).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isLogin is refreshed in onResume, so returning from the login screen updates it
				// before the next tap.
				if(isLogin){
				startActivity(ModifyPasswordActivity.class);
				}else{
					showDialog("登录后才能完成该操作!");
				}
			}
		});
		findViewById(R.id.modify_nickName).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLogin){
					startActivity(ModifyNickNameActivity.class);
				}else{
					showDialog("登录后才能完成该操作!");
				}
				
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Read here rather than in onCreate, so a login done in another activity is seen when this
		// screen returns to the front.
		isLogin=setting.getBoolean("isLogin", false);
	}
	
	/**
	 * Builds an AlertDialog with a custom view. Confirm stores the current login type under
	 * "chooseType", closes the dialog and opens the login activity; cancel only closes it.
	 */
	public void showDialog(String content) {
		initScreenProperty();
		LayoutInflater inflater = LayoutInflater.from(this);
		alertView = inflater.inflate(R.layout.alert_dialog,
				(ViewGroup) findViewById(R.id.alert_dialog_layout));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView contentText = (TextView) alertView.findViewById(R.id.dialog_content);
		contentText.setText(content);
		TextView confirm = (TextView) alertView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// loginType is inherited and is not assigned anywhere in this activity.
				setting.edit().putString("chooseType", loginType).commit();		
				alertdialog.dismiss();
				startActivity(LoginAccountActivity.class);
			}
		});
		TextView cancle = (TextView) alertView.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
			}
		});
		alertdialog = builder.create();
		alertdialog.show();
		// Done after show(), once the dialog has installed its own layout, so the custom view
		// replaces that layout rather than being replaced by it.
		alertdialog.getWindow().setContentView(alertView);
		// Width is nine tenths of the screen and height one third, using integer division; a 1080
		// by 1920 screen gives 1080/10*9 = 972 by 1920/3 = 640.
		alertdialog.getWindow().setLayout(mScreenWidth/10*9,mScreenHeight/3);
	}

}
