/*
 * Relaunches StartActivity for any broadcast it gets, copying the broadcast's extras; the new-task
 * flag lets an activity start from a receiver's non-activity context.
 */
package com.selrilia.angelschool.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrilia.angelschool.angel.activity.StartActivity;

public class StartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, StartActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtras(intent.getExtras());
		context.startActivity(i);
	}
}
