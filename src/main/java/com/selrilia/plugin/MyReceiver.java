/*
 * Handles broadcasts from the push SDK. It logs most of them and acts on two: a custom message
 * becomes a system notification through showMessage, and a tapped notification opens an activity.
 * IntentActivity is the routing step shared by both paths. It maps the JSON extra to either the
 * notice detail screen or the main screen, so a message's notification and the SDK's own
 * notification lead to the same place. printBundle only formats the extras for the log line.
 */
package com.selrilia.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.MainActivity;
import com.selrilia.angelschool.NoticeDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	public FileUtils fileUtils;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The extras are dumped before dispatch, so every action, including unhandled ones,
		// appears in the log with its data.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			showMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String extra = (String) bundle.get("cn.jpush.android.EXTRA");
			Intent i = IntentActivity(context, extra);
			// NEW_TASK is needed because the activity is started from a receiver context rather
			// than from an activity; CLEAR_TOP drops screens above an existing instance of the
			// target.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 打开意图
	 */
	public static Intent IntentActivity(Context context, String extra) {
		Intent i = new Intent();
		try {
			// Empty, null or the literal text "null" all mean there is no routing data, so the
			// main screen opens.
			if ("".equals(extra) || extra == null || "null".equals(extra)) {
				i = new Intent(context, MainActivity.class);
				
			} else {
				JSONObject extraJson = new JSONObject(extra);
				if (extraJson.has("action")) {
					String action = extraJson.getString("action");
					
					//如果跳转公告详情
					if (action.indexOf("notice") != -1) {
						i = new Intent();
						Bundle bundles = new Bundle();
						// The notice id is the third slash-separated segment. For example, action
						// "/notice/42" splits into "", "notice", "42" and gives "42". A shorter
						// path throws and lands in the catch below.
						bundles.putString("noticeId", action.split("/")[2]);
						bundles.putString("fromWhere", "JPUSH");
						i.putExtra("bundle", bundles);
						i.setClass(context, NoticeDetailActivity.class);
					} else {
						i = new Intent(context, MainActivity.class);
					}
				} else {
					i = new Intent(context, MainActivity.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			i = new Intent(context, MainActivity.class);
		}
		return i;
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Known keys are read with their real type. Other keys go through getString, which returns
		// null for a non-string value instead of failing.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void showMessage(Context context, Bundle bundle) {
		// 获得自定义message的内容
		String str = bundle.getString("cn.jpush.android.MESSAGE");
		// 获得extra的内容
		String extra = bundle.getString("cn.jpush.android.EXTRA");
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		int icon = R.drawable.ico;
		CharSequence tickerText = "您有一条[护考课堂]的新消息！";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = null;
		CharSequence contentText = null;

		if (extra != null && !"".equals(extra)) {
			try {
				JSONObject extraJson = new JSONObject(extra);
				if (extraJson.has("title")) {
					contentTitle = extraJson.get("title").toString();
				}
				if (extraJson.has("desc")) {
					contentText = extraJson.get("desc").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A title that is absent, empty or the text "null" is replaced by the message body, so the
		// body serves as the heading.
		if ("".equals(contentTitle) || contentTitle == null || "null".equals(contentTitle)) {
			contentTitle = str;
		}

		Intent notificationIntent = IntentActivity(context, extra);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// extras, so a tap follows the most recent message's routing.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		// The fixed id 1 makes each new message replace the previous notification rather than
		// stack beside it.
		mNotificationManager.notify(1, notification);
	}
}
