/*
 * Static helpers about the installed app and the device, all working through the application-wide
 * MyApplication.CONTEXT. The version helpers form a pair: getSavedVersionCode reads what
 * saveVersionCode last stored, and isNewInstallOrNewVersion compares that value with the running
 * version code. Callers must therefore save the version after handling a first run or upgrade, or
 * the check keeps returning true. Other helpers report login state from the stored access token,
 * pick a cache directory, estimate screen size, read channel meta-data and search the installed
 * packages.
 */
package com.selrilia.angelschool.angel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selrilia.angelschool.angel.app.MyApplication;

import java.io.File;
import java.util.List;

public class ClientUtil {

    /**
     * Name of the private preferences file that holds the saved version code.
     */
    public static final String CLIENT_SHARE_PREFERENCE = "client";


    /**
     * 是否是一次全新安装，或者是一次版本升级
     */
    public static boolean isNewInstallOrNewVersion() {
        // A fresh install has nothing stored, so -1 is read and any real version is greater. Saved
        // 5 with running 6 gives true; saved 6 with running 6 gives false.
        int vCode = getSavedVersionCode();
        return vCode < ClientUtil.getVerisionCode();
    }

    /**
     * 获取最近一次保存的版本号
     */
    public static int getSavedVersionCode() {
        SharedPreferences sp = MyApplication.CONTEXT.getSharedPreferences(CLIENT_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        // -1 means no version has been saved yet.
        int versionCode = sp.getInt("version_code", -1);
        return versionCode;
    }

    /**
     * 保存当前版本号到本地存储。
     */
    public static void saveVersionCode() {
        saveVersionCode(getVerisionCode());
    }

    /**
     * 保存指定版本号到本地存储。
     *
     * @param versionCode
     */
    static void saveVersionCode(int versionCode) {
        SharedPreferences sp = MyApplication.CONTEXT.getSharedPreferences(CLIENT_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("version_code", versionCode);
        // commit writes synchronously, so the value is persisted before the method returns.
        editor.commit();
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVerisionCode() {
        // Stays -1 if the package lookup fails.
        int version = -1;
        try {
            PackageInfo info = MyApplication.CONTEXT.getPackageManager().getPackageInfo(
                    MyApplication.CONTEXT.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 用户是否登录
     *
     * @return boolean isUserLogin 是否登录
     */
    public static boolean isUserLogin() {
        // Logged in means only that a non-empty access token is stored; the token is not checked
        // against anything here.
        return !TextUtils.isEmpty(SharePreUtils.getAccessToken(MyApplication.CONTEXT));
    }


    public static interface OnNeedClientIdTaskListener {
        public void process(String clientId);
    }

    /**
     * 获取本地缓存目录。
     *
     * @return 如果有手机SD卡则获取SD卡的缓存地址，否则获取机身的缓存地址。
     */
    public static File getCacheDir() {
        // The external cache directory is null when shared storage is unavailable, and the
        // internal cache is used instead.
        File file = MyApplication.CONTEXT.getExternalCacheDir();
        if (file == null) {
            file = MyApplication.CONTEXT.getCacheDir();
        }
        return file;
    }


    public static String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }


    /**
     * 判断当前设备是平板还是手机
     */
    public static boolean isPad() {
        WindowManager wm = (WindowManager) MyApplication.CONTEXT.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Computes the diagonal in inches from pixels over dpi on each axis. For example, 1080/420
        // and 1920/420 give about 2.57 and 4.57 inches, a diagonal of about 5.2, which is below
        // 6.0 and so counts as a phone.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (screenInches >= 6.0) {// 如果尺寸大于6则为pad
            return true;
        }
        return false;
    }

    /**
     * 获取当前apk的渠道标识
     */
    public static String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = MyApplication.CONTEXT.getPackageManager()
                    .getApplicationInfo(MyApplication.CONTEXT.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Reads the channel string from the application's manifest meta-data; returns null when
        // the package lookup fails or the key is absent.
        String msg = appInfo.metaData.getString("UMENG_CHANNEL");
        return msg;
    }


    public static PackageInfo getAppInfo(String pkName) {
        PackageInfo app = null;
        Context ctx = MyApplication.CONTEXT;
        // Scans every installed package and returns the first whose name matches ignoring case, or
        // null if none does; isAppInstalled depends on that null.
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(pkName)) {
                app = pinfo.get(i);
                break;
            }
        }
        return app;
    }

    public static boolean isAppInstalled(String pkName) {
        return getAppInfo(pkName) != null;
    }
}
