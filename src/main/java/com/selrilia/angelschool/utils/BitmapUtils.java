/*
 * Loads images from URLs into ImageViews or bitmap targets, using xUtils in bindImage and Glide
 * everywhere else. Every Glide call is bound to the application-wide context from MyApplication
 * rather than to the calling screen. Each method sets one drawable as both the placeholder and the
 * error image, so the view shows the same picture while loading and after a failed load.
 */
package com.selrilia.angelschool.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.app.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BitmapUtils {

    /**
     * 用xutils绑定图片
     * @param view
     * @param url
     */
    public static void bindImage(ImageView view, String url) {
        // The default drawable covers both loading and failure; memory caching is on, GIFs are
        // kept, and the image is center-cropped with no circular clipping.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.hui_default)
                .setFailureDrawableId(R.mipmap.hui_default)
                .setUseMemCache(true)
                .setCircular(false)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(view, url,options);
    }

    public static void displayImage(ImageView view, String url) {
        Glide
                .with(MyApplication.CONTEXT)
                .load(url)
                .placeholder(R.mipmap.hui_default)
                .error(R.mipmap.hui_default)
                .into(view);

    }
    /**
     * The caller's drawable resource replaces the default for both the placeholder and the error
     * state.
     */
    public static void displayImage(ImageView view, String url, int imgRes) {
        Glide
                .with(MyApplication.CONTEXT)
                .load(url)
                .placeholder(imgRes)
                .error(imgRes)
                .into(view);

    }
    public static void displayHeadImage(ImageView view, String url) {
        Glide
                .with(MyApplication.CONTEXT)
                .load(url)
                .placeholder(R.mipmap.head)
                .error(R.mipmap.head)
                .into(view);

    }
    /**
     * asBitmap makes Glide decode the image to a Bitmap and hand it to the caller's target, which
     * then decides what to do with it.
     */
    public static void displayImage(ImageView view, String url, SimpleTarget<Bitmap> simpleTarget) {
        Glide
                .with(MyApplication.CONTEXT)
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.hui_default)
                .error(R.mipmap.hui_default)
                .into(simpleTarget);

    }
}
