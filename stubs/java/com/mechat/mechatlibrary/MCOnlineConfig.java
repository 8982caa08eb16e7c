// Stand-in for the MeChat SDK: options for opening a conversation.
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
