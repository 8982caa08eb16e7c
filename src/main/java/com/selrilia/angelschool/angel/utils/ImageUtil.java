package com.selrilia.angelschool.angel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrilia.angelschool.angel.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：上传前把大图缩小。
 */
public class ImageUtil {

    /**
     * 按不超过 reqWidth x reqHeight 的采样率解码 path，压成 JPEG 存到缓存目录；
     * 图片读不出或写不了时返回 null。
     */
    public static File getSmallFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(MyApplication.CONTEXT.getCacheDir(), "small_" + new File(path).getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
