/*
 * Shows a layout and, when clickMe runs, calls a named adapter procedure through WorklightBase
 * with no arguments, reporting each callback outcome in a long toast.
 */
package com.selrilia.worklightadapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.model.AdapterModel;
import com.selrilia.plugin.WorklightBase;

public class MainActivitys extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_our);
	}

	
	/**
	 * Ignores the view; builds the request model, then hands it to execFind with an anonymous
	 * callback.
	 */
	public void clickMe(View v){
		WorklightBase base = WorklightBase.newInstance(this);
		AdapterModel model = new AdapterModel();
		model.setAdapterName("moduleGuestAdapter");
		model.setProcedure("modeuleGuestToSearchLogin");
		// The procedure gets no arguments, passed as an empty array.
		Object[] obj = new Object[]{};
		model.setProprety(obj);
		base.execFind(model, new WorklightBase.CallBack() {
			@Override
			public void onGetStringSuccess(String stringArgs) {
				// The returned string is displayed as is.
				Toast.makeText(MainActivitys.this, stringArgs, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onGetStringFailure() {
				// Fixed message for a failed data result.
				Toast.makeText(MainActivitys.this, "数据返回失败了", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onConnectFailure() {
				Toast.makeText(MainActivitys.this, "连接失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAuthAcquireFailure(String msg) {
				// The failure text supplied by the callback is shown.
				Toast.makeText(MainActivitys.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
