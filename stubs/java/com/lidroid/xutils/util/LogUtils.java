// Stand-in for xUtils 2's log helper: writes to logcat tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String msg) {
        Log.d(callerTag(), msg);
    }

    public static void i(String msg) {
        Log.i(callerTag(), msg);
    }

    // Simple name of the class that called d or i.
    private static String callerTag() {
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
