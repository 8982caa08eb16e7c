/*
 * Wraps device-level queries and camera intents. The crop and capture helpers start system
 * activities whose results return to the caller's onActivityResult under the given request code.
 * The other methods read connectivity, screen metrics and orientation from MyApplication.CONTEXT.
 * The dp and px converters use the current display density and round to the nearest integer.
 */
package com.selrilia.angelschool.study.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selrilia.angelschool.angel.app.MyApplication;

import java.io.File;

public class DeviceUtil {

	/**
	 * 剪切图片
	 * @param picUri
	 *            图片路径
	 * @param activity
	 *            当前activity
	 * @param requestCode
	 *            结果处理的code
	 */
	public static void startPhotoZoom(Activity activity, Uri picUri,
			int requestCode) {

		// Requests a square crop scaled to 180x180 pixels; return-data asks the crop activity to
		// put the cropped image in the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照
	 * @param activity
	 *            当前activity
	 * @param picUri
	 *            图片路径
	 * @param requestCode
	 *            结果处理的code
	 */
	public static void takePictureByCamera(Activity activity, Uri picUri,
			int requestCode) {
		// The result arrives in onActivityResult under requestCode; because EXTRA_OUTPUT is set,
		// read the photo from picUri.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getCacheDir() {
		// Same lookup as ClientUtil.getCacheDir, falling back to the internal cache when there is
		// no external one.
		File cacheDir = MyApplication.CONTEXT.getExternalCacheDir();
		if (cacheDir != null) {
			return cacheDir.getAbsolutePath();
		}
		return MyApplication.CONTEXT.getCacheDir().getAbsolutePath();
	}

	public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false; otherwise the active network's availability is reported.
        return info == null ? false : info.isAvailable();
	}

	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.CONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked, so the result is false both when offline and when on
		// mobile data.
		return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/** 获取屏高 */
	public static int getScreenHeight() {
		DisplayMetrics displayMetrics = MyApplication.CONTEXT.getResources()
				.getDisplayMetrics();
		return displayMetrics.heightPixels;
	}

	/** 获取屏宽 */
	public static int getScreenWidth() {
		DisplayMetrics displayMetrics = MyApplication.CONTEXT.getResources()
				.getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	/** 获取屏幕宽dp(dp) */
	public static int getScreenWidthDp() {
		DisplayMetrics displayMetrics = MyApplication.CONTEXT.getResources().getDisplayMetrics();
		// Truncated to an int: 1080 px at density 3.0 gives 360 dp.
		return (int) (displayMetrics.widthPixels / displayMetrics.density);
	}

	/**是否为竖屏*/
	public static boolean isPortrait(){
		return Configuration.ORIENTATION_PORTRAIT == MyApplication.CONTEXT.getResources
				().getConfiguration().orientation;
	}

	/**是否为横屏*/
	public static boolean isLandscape(){
		return Configuration.ORIENTATION_LANDSCAPE == MyApplication.CONTEXT.getResources
				().getConfiguration().orientation;
	}

	public static int dpToPx(int dp) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dp * MyApplication.CONTEXT.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDp(int px) {
		// 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, truncated to 36 dp.
		return (int) (px / MyApplication.CONTEXT.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void printInfo(){
		Resources resources = MyApplication.CONTEXT.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Logs the pixel size, its dp equivalent through pxToDp, and the density under the "Test"
		// tag.
		Log.i("Test","widthPx:" + dm.widthPixels);
		Log.i("Test","heightPx:" + dm.heightPixels);
		Log.i("Test", "widthDp:" + pxToDp(dm.widthPixels));
		Log.i("Test", "heightDp:" + pxToDp(dm.heightPixels));
		Log.i("Test", "desity:" + dm.density);
	}

	/**
	 * 获取屏幕尺寸
	 * @return
	 */
	public static double getScreenSize(){
		int screenwidth = MyApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
		int screenhigth = MyApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
		float density = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
		// The diagonal in pixels divided by 160*density, which approximates the screen dpi:
		// 1080x1920 at density 3 gives about 2202.9 / 480 ≈ 4.59 inches. The result is only as
		// exact as the reported density.
		double screenInches = Math.sqrt(Math.pow(screenwidth, 2) + Math.pow(screenhigth, 2))/(160 * density);
		
		return screenInches;
	}
}
