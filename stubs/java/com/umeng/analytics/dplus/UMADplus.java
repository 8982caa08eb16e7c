// Stand-in for the Umeng analytics SDK's event tracker: events are dropped (no analytics service here).
package com.umeng.analytics.dplus;

import android.content.Context;

public class UMADplus {

    public static void track(Context context, String eventName) {
    }
}
