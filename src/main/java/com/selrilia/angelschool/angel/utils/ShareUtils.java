/*
 * Opens the ShareSDK one-key share dialog with a title, link, image and text, and fills in
 * defaults when the title, link or image is empty. A MyPlatformActionListener is attached as the
 * callback. On completion, error or cancel it only re-initializes ShareSDK with the stored
 * context.
 */
package com.selrilia.angelschool.angel.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    /**
     * 一键分享
     */
    public static void showOnekeyshare(final Context context, String title, String url, String fileUrl, String textBody, String msgTitle, String dialogTitle, boolean silent) {
        // 初始化ShareSDK
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        // An empty or null title falls back to a fixed default; url and fileUrl below are handled
        // the same way.
        if (TextUtils.isEmpty(title))
            title = "分享";
        oks.setTitle(title);
        if (TextUtils.isEmpty(url))
            url = "http://m.sample-school.example";
        oks.setTitleUrl(url);
        // Removes every literal "null" substring, for example "Score: null" becomes "Score: ".
        // textBody must be non-null for this call.
        textBody = textBody.replaceAll("null", "");
        oks.setText(textBody);
        if (TextUtils.isEmpty(fileUrl))
            fileUrl = "https://img.sample-school.example/nurse/152x152_new.png";

        oks.setImageUrl(fileUrl);
        // The same url serves as the title link, the share link and the site link.
        oks.setUrl(url);
        oks.setComment("分享");
        oks.setSite("护考课堂");
        oks.setSiteUrl(url);
        oks.setSilent(silent);

        // dialogTitle is passed to setPlatform only when it is non-null.
        if (dialogTitle != null) {
            oks.setPlatform(dialogTitle);
        }

        // The listener receives the values after the defaults and the text cleanup have been
        // applied.
        oks.setCallback(new MyPlatformActionListener(context, oks, title, url, fileUrl, textBody, msgTitle));
        oks.show(context);
    }

    public static class MyPlatformActionListener implements PlatformActionListener {

        private Context context;
        private OnekeyShare oks;
        private String title;
        private String url;
        private String fileUrl;
        private String textBody;
        private String msgTitle;

        public MyPlatformActionListener(Context context, OnekeyShare oks, String title, String url, String fileUrl, String textBody, String msgTitle) {
            this.context = context;
            this.oks = oks;
            this.title = title;
            this.url = url;
            this.fileUrl = fileUrl;
            this.textBody = textBody;
            this.msgTitle = msgTitle;
        }

        @Override
        public void onComplete(final Platform plat, int action, HashMap<String, Object> stringObjectHashMap) {
            ShareSDK.initSDK(context);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            ShareSDK.initSDK(context);

        }

        @Override
        public void onCancel(Platform platform, int i) {

            ShareSDK.initSDK(context);

        }


    }
}
