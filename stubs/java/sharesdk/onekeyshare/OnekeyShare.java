// Stand-in for ShareSDK's one-key share screen: no share UI or platform app here, so show() answers cancelled.
package sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    /** Action code for a share, as reported to the callback. */
    private static final int ACTION_SHARE = 2;

    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setDialogMode() {
        params.put("dialogMode", true);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Nothing can be shared here: the callback, if any, hears a cancel (no platform was chosen, so it gets null). */
    public void show(Context context) {
        if (callback != null) {
            callback.onCancel(null, ACTION_SHARE);
        }
    }
}
