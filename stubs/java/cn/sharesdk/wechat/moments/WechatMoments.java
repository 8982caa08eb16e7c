// Stand-in for the ShareSDK WechatMoments platform: behaves as the base Platform (every request ends cancelled).
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }
}
