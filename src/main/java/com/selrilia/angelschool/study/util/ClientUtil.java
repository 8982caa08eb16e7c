/*
 * Tracks the installed version code in the "client" SharedPreferences file and resolves the app
 * cache directory. Callers detect a first launch of a new version with isNewInstallOrNewVersion
 * and record it afterwards with saveVersionCode. While the saved code is lower than the current
 * one, the check keeps returning true until saveVersionCode stores the current code.
 */
package com.selrilia.angelschool.study.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selrilia.angelschool.angel.app.MyApplication;

import java.io.File;

public class ClientUtil {

    //sharepreferense标识
    public static final String CLIENT_SHARE_PREFERENCE ="client";

    /**
     * 是否第一次使用当前版本
     */
	public static boolean isNewInstallOrNewVersion(){
        int vCode = getSavedVersionCode();
        // With nothing saved the stored value is -1, so any real version code counts as new; after
        // an upgrade from 5 to 6 the check compares 5 < 6.
        return vCode < getVersionCode();
    }

    /**
     * 获取已保存的版本号，未保存时为-1
     */
    public static int getSavedVersionCode(){
        SharedPreferences sp =MyApplication.CONTEXT.getSharedPreferences(CLIENT_SHARE_PREFERENCE,Context.MODE_PRIVATE);

        int saveVersionCode = sp.getInt("version_code",-1);

        return saveVersionCode;
    }

    /**
     * 保存当前应用版本号
     */
    public static void saveVersionCode(){
    	saveVersionCode(getVersionCode());
    }

    static void saveVersionCode(int versionCode){
        SharedPreferences sp =MyApplication.CONTEXT.getSharedPreferences(CLIENT_SHARE_PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("version_code", versionCode);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate getSavedVersionCode already sees the new value.
        edit.apply();
    }

    public static int getVersionCode() {
        PackageInfo packageInfo;
        // Stays -1 if the package lookup fails, which makes isNewInstallOrNewVersion false when
        // nothing was saved either.
        int versionCode = -1;
        try {
            packageInfo = MyApplication.CONTEXT.getPackageManager()
                    .getPackageInfo(MyApplication.CONTEXT.getPackageName(),0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static File getCacheDir() {

        File cacheDir = MyApplication.CONTEXT.getExternalCacheDir();
        // Falls back to the internal cache when there is no external cache directory, for example
        // when external storage is not mounted.
        if (cacheDir == null) {
            cacheDir = MyApplication.CONTEXT.getCacheDir();
        }
        // 获取缓存目录
        return cacheDir;
    }

    public static String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

}
