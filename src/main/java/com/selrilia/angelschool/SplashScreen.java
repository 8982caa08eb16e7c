/*
 * Shows the two exam-track choices with their stored prices and opens the home page for the chosen
 * track. Tapping either image resets the login flag, saves the choice as chooseType and finishes
 * this screen.
 */
package com.selrilia.angelschool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.plugin.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SplashScreen extends BaseActivity {
	
	private ImageView nurser;
	private ImageView hushi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		findView();

	}

	private void findView() {
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		nurser = (ImageView) findViewById(R.id.nurser);
		hushi = (ImageView) findViewById(R.id.hsks);
		nurser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwardActivity("chooseNurse");

			}
		});
		hushi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwardActivity("chooseTe");
			}
		});
		
		TextView nurseText = (TextView) findViewById(R.id.nurser_text);
		TextView primaryNurseText = (TextView) findViewById(R.id.hsks_text);
		// Prices come from preferences. A non-empty price such as 98 is appended on a new line as
		// (98元), and an empty one appends nothing, leaving the label unchanged.
		String p1 = setting.getString("nursePrise", "");
		String p2 = setting.getString("primaryNursePrice", "");
		
		if(!TextUtils.isEmpty(p1)){
			p1 = "\n("+p1+"元)";
		}
		
		if(!TextUtils.isEmpty(p2)){
			p2 = "\n("+p2+"元)";
		}
		nurseText.append(p1);
		primaryNurseText.append(p2);
		
	}
	@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}


		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			
			
		}
	/**
	 * Both preference values are committed synchronously before the home page is started.
	 */
	private void forwardActivity(String chooseType) {

		setting.edit().putBoolean("isLogin", false).commit();
		setting.edit().putString("chooseType", chooseType).commit();

		startActivity(HomePageActivity.class);
		finish();
	}

}
