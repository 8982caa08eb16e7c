// Stand-in for the MeChat SDK: user details for the chat; there is no chat service to send them to.
package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.Map;

public class MCUserConfig {

    /** Told whether the user details reached the chat service. */
    public interface OnResultListener {
        void onResult(boolean success);
    }

    private Map<String, String> userInfo;
    private Map<String, String> userInfoExtra;

    public void setUserInfo(Context context, Map<String, String> userInfo, Map<String, String> userInfoExtra,
                            OnResultListener listener) {
        this.userInfo = userInfo;
        this.userInfoExtra = userInfoExtra;
        // The client needs a context to tell the user that chat is unavailable.
        MCClient.getInstance().setContext(context);
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
