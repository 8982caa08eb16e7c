package com.selrilia.angelschool.study.update;

import android.os.Environment;

/**
 * 升级配置文件
 */
public class BaiyyyUpdateConfig {
    public final static String API_URL = "http://api.update-service.example";
    /**
     * 升级接口
     */
    public static final String UPDATA = API_URL + "/api/app/client/upgradeV2?";
    public static String UPDATE_PREF = "updateSharedPrefData";
    public static String VERSION_CODE_KEY = "versionCode";
    public static final String fileName = "study";
    /**
     * AES加密Key
     */
    public final static String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * 共享存储上的目录; the update dialog saves the apk in the app's own files folder instead,
     * where no other app can put a package in its place.
     */
    public final static String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
    /**
     * 升级接口请求参数APP_KEY
     */
    public static String APP_KEY = "YOUR_APP_KEY";
    /**
     * 升级接口请求参数sourse
     */
    public static String sourse = "study";
    /**
     * 升级接口请求参数channel
     */
    public static String channel = "YOUR_CHANNEL_ID";
    
}
