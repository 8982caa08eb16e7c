// Stand-in for the ShareSDK QZone platform: behaves as the base Platform (every request ends cancelled).
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }
}
