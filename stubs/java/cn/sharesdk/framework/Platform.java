// Stand-in for the ShareSDK framework: a share/login platform; with no platform app or account here every request ends cancelled.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    /** Action code passed to the listener for a user-info (login) request. */
    private static final int ACTION_USER_INFO = 1;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No authorisation can happen here, so the request is answered as cancelled. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFO);
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
