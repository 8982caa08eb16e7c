/*
 * Constants for the update check: the upgrade endpoint built from the base URL, the AES key for
 * request and reply payloads, the request fields (app key, source, channel), and preference and
 * storage-folder names.
 */
package com.selrilia.angelschool.angel.update;

import android.os.Environment;

public class BaiyyyUpdateConfig {
    public final static String API_URL = "http://api.update-service.example";
    public final static String UPDATA = API_URL + "/api/app/client/upgradeV2?";
    public final static String AES_KEY = "YOUR_AES_KEY_16B";
    public static String UPDATE_PREF = "updateSharedPrefData";
    public static String VERSION_CODE_KEY = "versionCode";


    public static String APP_KEY = "YOUR_APP_KEY";
    public static String sourse = "hsx";
    public static final String fileName = "angelstudy";
    /**
     * Computed once at class load from the external storage root plus fileName.
     */
    public static final String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;

    public static String channel = "YOUR_CHANNEL_ID";
}
