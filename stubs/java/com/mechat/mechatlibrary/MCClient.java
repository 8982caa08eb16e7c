// Stand-in for the MeChat SDK client: there is no chat service here, so opening a conversation shows "chat unavailable".
package com.mechat.mechatlibrary;

import android.content.Context;
import android.widget.Toast;

public class MCClient {
    private static MCClient instance;
    private Context context;

    private MCClient() {
    }

    public static synchronized MCClient getInstance() {
        if (instance == null) {
            instance = new MCClient();
        }
        return instance;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startMCConversationActivity(MCOnlineConfig config) {
        if (context != null) {
            Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
