/*
 * Handles taps on push notifications. onMessage takes the "body" extra and posts it through a
 * Handler to openActivity, which parses it as JSON and reads extra.action. A news-detail action
 * opens WebViewActivity for that item, an empty or missing action opens the app's launch screen,
 * and any other action opens nothing. The activity finishes after handling.
 */
package com.selrilia.angelschool.angel.activity.push;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selrilia.angelschool.study.view.common.WebViewActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends UmengNotifyClickActivity {
    private static String TAG = PushActivity.class.getName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Message message = Message.obtain();
        message.obj = body;
        // The body goes through the Handler, so openActivity runs on the thread that constructed
        // this activity rather than inside the push callback.
        handler.sendMessage(message);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            openActivity(msg.obj.toString());
        }
    };

    private void openActivity(String body) {
        try {
            JSONObject msg = new JSONObject(body);
            // A body without an "extra" object throws JSONException and lands in the catch, which
            // finishes without opening anything.
            JSONObject extra = msg.getJSONObject("extra");
            String action = null;
            // action stays null when extra has no "action" key, which selects the default-launch
            // branch below.
            if ((extra.has("action"))) action = extra.getString("action");
            if (!TextUtils.isEmpty(action)) {
                if (action.contains("/hsx/newsdetail/")) {
                    try {
                        // For an action ending in "/hsx/newsdetail/123", the text after the last
                        // slash, "123", gives newsId 123, and the URL ends in "/c/123". A
                        // non-numeric tail throws and is swallowed, so nothing opens.
                        int newsId = Integer.parseInt(action.substring(action.lastIndexOf("/") + 1));
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "示例资讯");
                        bundle.putString("url", "http://api.newsportal.example/c/" + newsId);
                        Intent intent = new Intent(PushActivity.this, WebViewActivity.class);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            } else {//打开默认界面
                go_app(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
        finish();
    }

    // 打开app默认主页
    private void go_app(boolean notification) {
        // The notification flag tells the launch screen it was opened from a notification.
        Intent intent = getPackageManager().getLaunchIntentForPackage("cn.talneren.angelcollege");
        Bundle bundle = new Bundle();
        bundle.putBoolean("notification", notification);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 打开app指定页
    private void go_activity(String clsname) {
        // Builds an explicit launcher intent for a named class in this app's package.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        ComponentName cn = new ComponentName("cn.talneren.angelcollege", clsname);  //要传入包名、包名下的全类名
        intent.setComponent(cn);
        startActivity(intent);
    }
}
