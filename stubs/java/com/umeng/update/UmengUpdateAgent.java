// Stand-in for the Umeng update SDK: there is no update service here, so every check reports
// status 1 (no update) to the listener, and no dialog is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** Status code for "has no update". */
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(NO_UPDATE, null);
        }
    }

    /** Only reached with an update to offer, which this stand-in never has. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
