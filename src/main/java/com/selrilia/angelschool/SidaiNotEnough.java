/*
 * Shows a static layout under a fixed title, with a back button that simply finishes the activity
 * and has no other effect.
 */
package com.selrilia.angelschool;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.talneren.angelcollege.R;

import com.selrilia.plugin.BaseActivity;

public class SidaiNotEnough extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sidainotenough);
		setTitleName("丝带不足");
		initBackBtn(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SidaiNotEnough.this.finish();
			}
		});
	}
}
