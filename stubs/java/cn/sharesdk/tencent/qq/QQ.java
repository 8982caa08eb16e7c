// Stand-in for the ShareSDK QQ platform: behaves as the base Platform (every request ends cancelled).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }
}
