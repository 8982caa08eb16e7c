/*
 * Loads remote images into ImageViews through two libraries. bindImage uses xUtils with
 * centre-crop scaling and the memory cache. The displayImage and displayHeadImage variants use
 * Glide with MyApplication.CONTEXT, so their requests follow the application's lifetime rather
 * than a screen's. Every variant shows one drawable both while loading and on failure.
 */
package com.selrilia.angelschool.angel.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BitmapUtils {

    public static void bindImage(ImageView imageView, String url){
        // Non-circular, GIFs allowed, and the grey default shown while loading and on error.
        ImageOptions imageOptions=new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.hui_default)
                .setFailureDrawableId(R.mipmap.hui_default)
                .setUseMemCache(true).setCircular(false)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * 使用Glide加载网络图片
     *
     * @param image
     * @param url
     */
    public static void displayImage(ImageView image, String url) {
        // A null url is replaced with an empty string, so load always receives a non-null value.
        if (url == null) {
            url = "";
        }
        Glide.with(MyApplication.CONTEXT).load(url).placeholder(R.mipmap.hui_default)
                .error(R.mipmap.hui_default)
                .into(image);
    }

    /**
     * 加载网络图片，使用指定的默认图
     *
     * @param image
     * @param uri
     * @param def
     */
    public static void displayImage(ImageView image, String uri, int def) {
        // Unlike the two-argument form, a null uri is passed on unchanged; def serves as both the
        // placeholder and the error image.
        Glide.with(MyApplication.CONTEXT).load(uri)
                .placeholder(def).error(def).into(image);
    }

    public static void displayHeadImage(ImageView image, String uri) {
        // Same as displayImage, but with the head drawable as placeholder and error image.
        Glide.with(MyApplication.CONTEXT).load(uri)
                .placeholder(R.mipmap.head).error(R.mipmap.head).into(image);
    }


    /**
     * Decodes to a Bitmap and delivers it to simpleTarget instead of a view, so the caller's
     * target callbacks decide what happens to the bitmap.
     */
    public static void displayImage(ImageView image, String url, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(MyApplication.CONTEXT).load(url).asBitmap()
                .placeholder(R.mipmap.hui_default).error(R.mipmap.hui_default)
                .into(simpleTarget);
    }
}
