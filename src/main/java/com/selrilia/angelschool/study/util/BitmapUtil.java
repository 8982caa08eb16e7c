/*
 * Loads and resizes images. scale resizes a Bitmap in memory, setImage and setAvatar hand URLs to
 * Glide with a fallback drawable, and the two getters lazily build shared BitmapUtils instances
 * that differ only in their default image. Every loader uses MyApplication.CONTEXT rather than a
 * caller's context.
 */
package com.selrilia.angelschool.study.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;

public class BitmapUtil {

    private static BitmapUtils utils = null; // 图片加载默认utils
    private static BitmapUtils headUtils = null; // head加载默认utils

    /** 缩放图片 **/
	public static Bitmap scale(Bitmap bitmap,float x,float y) {
		// Scales about the origin by x and y, so a 200x100 bitmap with x=0.5 and y=2 becomes
		// 100x200; the true flag enables filtering for smoother output.
		Matrix matrix = new Matrix();
		matrix.postScale(x, y);// 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	public static void setImage(ImageView image, String url) {
		setImage(image, url, false);
	}

	public static void setImage(ImageView image, String url, boolean isCourese) {
		// The same drawable serves both while loading and on failure, so a URL that fails looks
		// like one that is still pending.
		int defaultImgId = isCourese ? R.drawable.default_image_1
				: R.drawable.default_image_2;

		Glide.with(MyApplication.CONTEXT).load(url).placeholder(defaultImgId).error(defaultImgId).into(image);
	}

	public static void setAvatar(ImageView image, String url) {
		Glide.with(MyApplication.CONTEXT).load(url).placeholder((R.mipmap.default_img)).error((R.mipmap.default_img)).into(image);
	}


    public static BitmapUtils getBitmapUtils() {
        // Built on the first call and reused afterwards, so the default images configured here
        // apply to every later caller.
        if (utils == null) {
            utils = new BitmapUtils(MyApplication.CONTEXT);
            utils.configDefaultLoadFailedImage(R.mipmap.default_img);
            utils.configDefaultLoadingImage(R.mipmap.default_img);
        }
        return utils;
    }


    public static BitmapUtils getHeadBitmapUtils() {
        if (headUtils == null) {
            headUtils = new BitmapUtils(MyApplication.CONTEXT);
            headUtils.configDefaultLoadFailedImage(R.mipmap.default_img_2);
            headUtils.configDefaultLoadingImage(R.mipmap.default_img_2);
        }
        return headUtils;
    }

}
