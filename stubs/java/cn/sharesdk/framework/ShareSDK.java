// Stand-in for the ShareSDK framework: there is no share service to initialise (no network SDK here).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
