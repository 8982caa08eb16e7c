/*
 * Builds a one-key share dialog from a title, link, image and text, filling blank fields with app
 * defaults, then either shows the platform list or shares straight to one named platform.
 */
package com.selrilia.angelschool.study.util;

import android.content.Context;
import android.text.TextUtils;

import cn.talneren.angelcollege.R;
import cn.sharesdk.framework.ShareSDK;

import sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    /**
     * 显示分享
     * @param context
     * @param title
     * @param url
     * @param imageUrl
     * @param content
     * @param platform 指定平台直接分享，否则显示分享列表
     */
    public static void showOneKeyShare(Context context, String title, String url, String imageUrl,
                                       String content, String prefix, final String platform, boolean silent) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();

        // A null or empty title falls back to the app's share string, which is also used as the
        // share comment below.
        oks.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.share) : title);
        // 未传链接时使用默认站点地址
        if (TextUtils.isEmpty(url)) {
            url = "http://www.medshare.example";
        }
        oks.setTitleUrl(url);
        // Each literal substring "null" is stripped from the text, so "Price: null" becomes
        // "Price: ". The content itself must be non-null.
        oks.setText(content.replaceAll("null", ""));
        // A blank image URL falls back to the app's default thumbnail.
        oks.setImageUrl(TextUtils.isEmpty(imageUrl) ? AppConfig.THUMB : imageUrl);
        oks.setUrl(url);
        oks.setComment(context.getString(R.string.share));
        oks.setSite("医考课堂");
        oks.setSiteUrl(url);

        oks.setSilent(silent);
        // Only a non-null platform name is passed on. With null, the platform list is shown.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 启动分享GUI
        oks.show(context);
    }

}
