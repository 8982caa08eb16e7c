// Stand-in for the ShareSDK framework: a platform's stored login; nothing is ever logged in here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userName;
    private String userId;
    private String userIcon;
    private String token;
    private long expiresTime;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
