// Stand-in for the Umeng analytics SDK: page sessions are not reported anywhere (no analytics service here).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
