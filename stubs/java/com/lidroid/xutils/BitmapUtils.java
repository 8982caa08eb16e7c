// Stand-in for xUtils 2's image loader: display() is run by xUtils 3's x.image() with the configured placeholders.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BitmapUtils {
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** uri may be a URL or a local file path. */
    public void display(ImageView view, String uri) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(loadingImage)
                .setFailureDrawableId(loadFailedImage)
                .build();
        x.image().bind(view, uri, options);
    }
}
