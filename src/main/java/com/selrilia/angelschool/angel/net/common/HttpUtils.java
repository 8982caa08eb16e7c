/*
 * Adds app and client identification to requests, either as body parameters on xUtils
 * RequestParams or as query parameters on a URL string. Both forms read the package version, the
 * network kind, the stored client id and the access token from the application context. The URL
 * form uses appendSuffix and getNextUrlSymbol to join the query with the right separator.
 */
package com.selrilia.angelschool.angel.net.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.xutils.http.RequestParams;

/**
 * Description: HttpUtils
 */
public class HttpUtils {
    /**
     * Adds the fields to the given params and returns that same object; for null input it logs and
     * returns null.
     */
    public static RequestParams appendClientInfo(RequestParams params) {
        if (params == null) {
            Log.i("talneren", "http RequestParams is null");
            return null;
        } else {
            String net;
            PackageInfo packageInfo = null;
            try {
                // If the lookup fails, packageInfo stays null and both version fields keep the
                // fallback text.
                packageInfo = MyApplication.CONTEXT.getPackageManager()
                        .getPackageInfo(MyApplication.CONTEXT.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Offline is reported as wifi; only a connected non-wifi network gives 3g.
            if (DeviceUtil.isNetworkAvailable()) {
                if (DeviceUtil.isWifi()) {
                    net = "wifi";
                } else {
                    net= "3g";
                }
            } else {
                net= "wifi";
            }
            String versionName = "未知";
            String cde = "未知";

            if (null != packageInfo) {
                versionName = packageInfo.versionName;
                cde = String.valueOf(packageInfo.versionCode);
            }

            Context ctx = MyApplication.CONTEXT;
            params.addBodyParameter("app_key", "YOUR_APP_KEY");
            params.addBodyParameter("client_id", SharePreUtils.getClientId(ctx));
            params.addBodyParameter("net", net);
            params.addBodyParameter("versionName", versionName);
            params.addBodyParameter("versionCode", cde);
            String accessToken = SharePreUtils.getAccessToken(ctx);
            // access_token is sent only when one is stored, so requests without a login omit it.
            if(!TextUtils.isEmpty(accessToken)) {
                params.addBodyParameter("access_token", accessToken);
            }
            params.addBodyParameter("source", "hsx");
        }
        return params;
    }

    public static String appendClientInfo(String url) {
        StringBuilder builder = new StringBuilder();
        PackageInfo packageInfo = null;
        try {
            packageInfo = MyApplication.CONTEXT.getPackageManager()
                    .getPackageInfo(MyApplication.CONTEXT.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String net;
        if (DeviceUtil.isNetworkAvailable()) {
            if (DeviceUtil.isWifi()) {
                net = "wifi";
            } else {
                net= "3g";
            }
        } else {
            net= "wifi";
        }
        String versionName = "未知";
        String cde = "未知";

        if (null != packageInfo) {
            versionName = packageInfo.versionName;
            cde = String.valueOf(packageInfo.versionCode);
        }

        Context ctx = MyApplication.CONTEXT;
        builder.append(appendSuffix(url));
        builder.append("app_key=").append("YOUR_APP_KEY");
        builder.append("&client_id=").append(SharePreUtils.getClientId(ctx));
        String accessToken = SharePreUtils.getAccessToken(ctx);
        if(!TextUtils.isEmpty(accessToken)) {
            builder.append("&access_token=").append(accessToken);
        }
        builder.append("&source=hsx");

        return builder.toString();
    }

    /**
     * Returns url followed by whatever separator is needed before the next parameter.
     */
    static String appendSuffix(String url) {
        StringBuilder builder = new StringBuilder(url);
        builder.append(getNextUrlSymbol(url));
        return builder.toString();
    }

    static String getNextUrlSymbol(String url) {
        // url must be non-empty; an empty string makes charAt throw.
        char endChar = url.charAt(url.length() - 1);
        String appendStr = "";
        // Examples: "a?" and "a?x=1&" get nothing, "a?x=1" gets "&", and "a" gets "?".
        if ('?' == endChar || '&' == endChar) {
            appendStr = "";
        } else if (url.contains("?")) {
            appendStr = "&";
        } else {
            appendStr = "?";
        }
        return appendStr;
    }
}
