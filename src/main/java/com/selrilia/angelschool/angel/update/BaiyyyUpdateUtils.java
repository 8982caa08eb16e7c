package com.selrilia.angelschool.angel.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaiyyyUpdateUtils {

    /**
     * 当前安装包的 versionCode，读不到时为 0
     */
    public static int getVerisionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
