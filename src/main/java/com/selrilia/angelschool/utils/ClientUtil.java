/*
 * Reads app and device facts through the application context: the installed versionCode and a copy
 * stored in the "client" SharedPreferences file, login state from a stored session key, a cache
 * directory, tablet detection, a manifest channel value and lookups among installed packages.
 * isNewInstallOrNewVersion stays true until saveVersionCode records the current code, so callers
 * check first and save afterwards. A first run reads -1 from the store. If the package lookup also
 * fails, both sides are -1 and the check returns false.
 */
package com.selrilia.angelschool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selrilia.angelschool.app.MyApplication;

import java.io.File;
import java.util.List;

public class ClientUtil {

    /**
     * Name of the private preferences file that holds the "version_code" entry.
     */
    public static final String CLIENT_SHARE_PREFERENCE = "client";

    /**
     * 判断是否是新安装或者版本更新
     *
     * @return true 新安装或者版本更新
     */
    public static boolean isNewInstallOrNewVersion() {
        int vCode = getSavedVersionCode();
        // Example: stored 3 and installed 5 gives true; stored 5 and installed 5 gives false until
        // a newer build is installed.
        return vCode < getVerisionCode();
    }

    /**
     * 获取已保存的versionCode 没有返回-1
     *
     * @return
     */
    public static int getSavedVersionCode() {
        SharedPreferences sp = MyApplication.CONTEXT.getSharedPreferences(CLIENT_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getInt("version_code", -1);
    }

    /**
     * 保存版本号
     */
    public static void saveVersionCode() {
        saveVersionCode(getVerisionCode());
    }

    static void saveVersionCode(int code) {
        SharedPreferences preferences = MyApplication.CONTEXT.getSharedPreferences(CLIENT_SHARE_PREFERENCE,
                MyApplication.CONTEXT.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("version_code", code);
        // commit writes synchronously before returning, so a following getSavedVersionCode already
        // sees the new value.
        editor.commit();
    }

    /**
     * 获取当前版本号，获取失败返回-1
     *
     * @return
     */
    public static int getVerisionCode() {
        // Stays -1 when the package lookup throws.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = MyApplication.CONTEXT.getPackageManager().getPackageInfo(
                    MyApplication.CONTEXT.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    public static boolean isUserLogin() {
        // Logged in means the stored session key is non-empty; both null and "" count as logged
        // out.
        return !TextUtils.isEmpty(SharePreUtils.getSessionKey(MyApplication.CONTEXT));
    }

    // 自己保存的数据都放在这个缓存目录下
    public static File getCacheDir() {
        // The external cache directory can be null, for example when shared storage is
        // unavailable, so the internal cache directory is the fallback.
        File externalFilesDir = MyApplication.CONTEXT.getExternalCacheDir();
        if (externalFilesDir == null) {
            externalFilesDir = MyApplication.CONTEXT.getCacheDir();
        }
        return externalFilesDir;
    }

    public static String getCacheDirPath(){
        return getCacheDir().getAbsolutePath();
    }

    /**
     * 判断是否是平板
     * @return
     */
    public static boolean isPad() {
        WindowManager wm = (WindowManager) MyApplication.CONTEXT.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 屏幕宽度
        float screenWidth = display.getWidth();
        // 屏幕高度
        float screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Inches per axis are pixels divided by that axis's dpi. Example: 1080/400 = 2.7 and
        // 1920/400 = 4.8, so the diagonal is sqrt(7.29 + 23.04) ≈ 5.5, below 6, and this is not a
        // pad.
        double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x+y);
        // 大于6尺寸则为Pad
        return screenInches >= 6.0;
    }

    /**
     * 获取渠道信息
     * @return
     */
    public static String getChannel() {
        ApplicationInfo appinfo = null;
        try {
            appinfo = MyApplication.CONTEXT.getPackageManager()
                    .getApplicationInfo(MyApplication.CONTEXT.getPackageName(),
                            PackageManager.GET_META_DATA);

        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Reads the UMENG_CHANNEL meta-data entry declared in the manifest; Bundle.getString
        // returns null when that key is absent.
        String msg = appinfo.metaData.getString("UMENG_CHANNEL");
        return msg;
    }

    public static PackageInfo getAppInfo(String pkgname) {

        PackageInfo retpinfo = null;

        Context context = MyApplication.CONTEXT;

        List<PackageInfo> pinfo = context.getPackageManager()
                .getInstalledPackages(0);

        // Scans every installed package with a case-insensitive name comparison; the first match
        // wins, and null means no match.
        for (int i = 0; i < pinfo.size(); i++) {

            if (pinfo.get(i).packageName.equalsIgnoreCase(pkgname)) {

                retpinfo = pinfo.get(i);
                break;

            }
        }

        return retpinfo;
    }

    public static boolean isAppInstalled(String pkgname){
        return getAppInfo(pkgname) != null;
    }

    /**
     * Callback contract that hands a client id string to process.
     */
    public interface OnNeedClientIdTaskListener {
        public void process(String clientId);
    }
}
