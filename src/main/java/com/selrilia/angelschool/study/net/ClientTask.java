/*
 * Sends app-level reporting requests: an install registration that yields a client id, open and
 * close events for a screen location, and error log uploads. Each method builds an anonymous
 * HttpTask whose onGetParamsInBackground assembles the request and whose onParseDataInBackground
 * turns the JSON reply into a Result for the caller's callback. openUI yields a log_id, and
 * closeUI takes a log_id among its arguments. getAppMetaData reads the channel name from the
 * manifest meta-data and is appended to the install and open requests.
 */
package com.selrilia.angelschool.study.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.study.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientTask {

    /**
     * 获取客户端id与服务端通信的标识
     * @param delegate
     */
    public static void getClientId(final HttpCallBack.CommonCallback<String> delegate) {
        // Registers the installation; device, build, version, screen and channel details all
        // travel as query parameters of a single GET URL.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // Parses the string from delegate.getJsonStr(); if the reply lacks client_id or
                // msg, getString throws JSONException.
                JSONObject jsonObject = new JSONObject(delegate.getJsonStr());
                if (Msg.isSuccess(jsonObject)) {
                    return new HttpCallBack.Result<>(jsonObject.getString("client_id"));
                } else {
                    // On failure the server's msg text is returned in the Result in place of a
                    // client id.
                    return new HttpCallBack.Result<>(jsonObject.getString("msg"));
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                Context context = MyApplication.CONTEXT;
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceid = tm.getDeviceId();
                // Comma-separated key:value pairs describing the build, sent as the device_info
                // parameter, for example MODEL:<model>,SDK:30,...
                String androidInfo =
                        "VERSION.RELEASE:"+ Build.VERSION.RELEASE+","
                                +"Product:"	+ Build.PRODUCT+","
                                +"CPU_ABI:"	+ Build.CPU_ABI+","
                                +"TAGS:"	+ Build.TAGS+","
                                +"VERSION_CODES.BASE:"+ Build.VERSION_CODES.BASE+","
                                +"MODEL:"	+ Build.MODEL+","
                                +"SDK:"+ Build.VERSION.SDK_INT+","
                                +"DEVICE:"	+ Build.DEVICE+","
                                +"DISPLAY:"	+ Build.DISPLAY+","
                                +"BRAND:"	+ Build.BRAND+","
                                +"BOARD:"	+ Build.BOARD+","
                                +"FINGERPRINT:"	+Build.FINGERPRINT+","
                                +"ID:"	+ Build.ID+","
                                +"MANUFACTURER:"+ Build.MANUFACTURER+","
                                +"USER:"		+ Build.USER;
                // Stays null if the package lookup fails; string concatenation then writes the
                // text null into the version parameter.
                String versionName = null;
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Strips spaces from the build description because values are concatenated into
                // the URL without encoding; a MODEL value containing a space becomes one unbroken
                // token.
                androidInfo = androidInfo.replaceAll(" ", "");
                // resolution is width*height from DeviceUtil, e.g. 1080*1920; channel is the
                // meta-data value, or the text null when none is set.
                String url = "http://api.learnapp.example/api/app/init/install?app_key=" + AppConfig.APP_KEY + "&device_id=" + deviceid +
                        "&os=android&version=" + versionName + "&resolution=" +
                        DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight() + "&device_info=" + androidInfo
                        + "&channel=" + getAppMetaData(MyApplication.CONTEXT, "UMENG_CHANNEL");
                HttpRequestParams params = new HttpRequestParams(url, false);
                return params;
            }
        };
    }

    /**
     * 事件统计
     */
    public static void openUI(String loc, String lon, String lat, final HttpCallBack.CommonCallback<String> delegate) {
        // Reports opening a screen at location loc with its coordinates; a successful reply's
        // log_id is passed to the callback.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(delegate.getJsonStr());
                String status = jsonObject.getString("status");
                // Any status other than success yields null instead of a Result; a reply without a
                // status field throws JSONException.
                if ("success".equals(status)) {
                    return new HttpCallBack.Result<>(jsonObject.getString("log_id"));
                }
                return null;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://api.learnapp.example/api/app/client/open?loc=" + loc + "&lon=" + lon + "&lat=" + lat + "&channel=" + getAppMetaData(MyApplication.CONTEXT, "UMENG_CHANNEL");
                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 事件统计
     */
    public static void closeUI(String loc, String lon, String lat, final String log_id, final HttpCallBack.CommonCallback<String> delegate) {
        // Reports leaving a screen; the given log_id is sent along with the location and
        // coordinates.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(delegate.getJsonStr());
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    // Success carries no payload, only an empty Result.
                    return new HttpCallBack.Result<>();
                }
                return null;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://api.learnapp.example/api/app/client/close?loc=" + loc + "&lon=" + lon + "&lat=" + lat + "&log_id=" + log_id;
                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 日志统计
     */
    public static void errorLog(String content, final HttpCallBack.CommonCallback<String> delegate) {
        // Uploads an error text: content goes as a body parameter, while the URL itself carries no
        // query values.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    return new HttpCallBack.Result<>();
                }
                return null;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.learnapp.example/api/app/client/errorlog?");
                params.addBodyParameter("content", content);
                return params;
            }
        };
    }

    /**
     * 从meta中获得渠道名
     */
    public static String getAppMetaData(Context ctx, String key) {
        // Returns null for a null context or empty key, and also when there is no meta-data bundle
        // or no entry for the key.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is needed for metaData to be filled in on the returned
                // ApplicationInfo.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string, distinct from the null
            // returned for the other misses.
            resultData="";
        }
        return resultData;
    }
}
