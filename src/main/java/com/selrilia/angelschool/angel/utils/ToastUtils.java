/*
 * Shows a one-off toast message, with either a long or a short duration, from any context.
 */
package com.selrilia.angelschool.angel.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void longMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void shotMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
