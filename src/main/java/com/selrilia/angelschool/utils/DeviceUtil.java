/*
 * Device helpers that mostly read through the application-wide context from MyApplication. They
 * launch the system crop and camera intents, locate the cache directory, check connectivity, read
 * screen size, density and orientation, convert between dp, px and sp, and report version and
 * build details. The crop and camera methods only start activities; the result comes back to the
 * caller's onActivityResult under the request code passed in. Conversions read the current display
 * density on every call, so nothing is cached.
 */
package com.selrilia.angelschool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.selrilia.angelschool.app.MyApplication;

import java.io.File;

public class DeviceUtil {

	/**
	 * 裁剪图片方法实现
	 * @param activity
	 * @param uri
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int requsetCodeCropPhoto) {
		// Asks an activity that handles the camera CROP action for a 1:1 square scaled to 180 by
		// 180 pixels. return-data requests the cropped bitmap inside the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requsetCodeCropPhoto);
	}

	/**
	 * @param activity
	 * @param pictureOutputPath 拍照保存路径
	 */
	public static void takePictureByCamera(Activity activity, Uri pictureOutputPath,int requestCodeChosePictureFromCamera) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full-size photo to this URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureOutputPath);
		activity.startActivityForResult(intent, requestCodeChosePictureFromCamera);
	}
	
	/**
	 * @param fragment
	 * @param pictureOutputPath 拍照保存路径
	 */
	public static void takePictureByCamera(Fragment fragment, Uri pictureOutputPath,int requestCodeChosePictureFromCamera) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureOutputPath);
		// Started from the fragment, so the result arrives in the fragment's onActivityResult
		// rather than only the activity's.
		fragment.startActivityForResult(intent, requestCodeChosePictureFromCamera);
	}
	
	/**
	 * 获取缓存地址
	 * @return
	 */
	public static String getCacheDir() {
		String dirpath = null;
		// Prefers the external cache and falls back to internal storage when it is null.
		File cacheFile = MyApplication.CONTEXT.getExternalCacheDir();
		if (null != cacheFile) {
			dirpath = cacheFile.getAbsolutePath();
		}else{
			dirpath = MyApplication.CONTEXT.getCacheDir().getAbsolutePath();
		}
		return dirpath;
	}
	
	/**
	 * 网络是否可用
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) MyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, for example in airplane mode.
		if(null != info && info.isAvailable()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是wifi
	 * @return
	 */
	public static boolean isWifi() {
		ConnectivityManager mgr = (ConnectivityManager) MyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// Only the currently active network's type is checked.
		if (null != info && info.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;
	}
	
	/**
	 * 获取屏幕高度
	 * @return
	 */
	public static int getScreenHeight() {
		return MyApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取屏幕宽度
	 * @return
	 */
	public static int getScreenWidth() {
		return MyApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 获取屏幕宽度dp
	 * @return
	 */
	public static int getScreenWidthDp() {
		DisplayMetrics metrics = MyApplication.CONTEXT.getResources().getDisplayMetrics();
		// Example: 1080 px at density 3.0 gives 360 dp; fractions are truncated.
		return (int)(metrics.widthPixels / metrics.density);
	}
	
	/**
	 * 是否是竖屏
	 * @return
	 */
	public static boolean isPortrait() {
		return Configuration.ORIENTATION_PORTRAIT == MyApplication.CONTEXT.getResources().getConfiguration().orientation;
	}
	
	/**
	 * 是否是横屏
	 * @return
	 */
	public static boolean isLandscape() {
		return Configuration.ORIENTATION_LANDSCAPE == MyApplication.CONTEXT.getResources().getConfiguration().orientation;
	}
	
	/**
	 * dp与px装换
	 * @param dp
	 * @return
	 */
	public static int dpToPx(int dp) {
		final float density = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5.0, so the result is 5 rather than 4.
		return (int)(dp * density + 0.5f);
	}
	/**
	 * dp与px装换
	 * @param dp
	 * @return
	 */
	public static int dpToPx(double dp) {
		final float density = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
		return (int)(dp * density + 0.5f);
	}
	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * @param pxValue
	 * @return
	 */
	public static int pxTodp(int pxValue) {
		final float scale = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;  
		// Example: 100 px at density 3.0 is 33.33 + 0.5, which casts to 33.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 用于SP转换成PX具体转换公式参考TypedValue类 所有非px的单位转换公式
	 * @param spValue
	 * @return
	 */
	public static int spTopx(float spValue) {
		// applyDimension multiplies by scaledDensity, which includes the user's font-size setting;
		// the cast truncates instead of rounding.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, MyApplication.CONTEXT.getResources().getDisplayMetrics());
	}
	
	/**
	 * 打印
	 */
	public static void printInfo(){
		Resources resources = MyApplication.CONTEXT.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Writes width, height, dp sizes and density to logcat under the tag "Test".
		Log.i("Test", "widthPx:" + dm.widthPixels);
		Log.i("Test", "heightPx:" + dm.heightPixels);
		Log.i("Test", "widthDp:" + pxTodp(dm.widthPixels));
		Log.i("Test", "heightDp:" + pxTodp(dm.heightPixels));
		Log.i("Test", "desity:" + dm.density);
	}
	
	 public static boolean isScreenOriatationPortrait(Context context) {
	        // Same check as isPortrait, but it reads the configuration of the given context.
	        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	    }

	/**
	 * 获取屏幕尺寸
	 * @return
	 */
	 public static double getScreenSize() {

		 int widthPixels = MyApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels; //屏幕宽度
		 int heightPixels = MyApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels; //屏幕高度
		 float density = MyApplication.CONTEXT.getResources().getDisplayMetrics().density; //屏幕的密度
		 double diagonalPixels = Math.sqrt(Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2));
		 // Dividing the pixel diagonal by 160 × density estimates inches from the density bucket,
		 // not the exact dpi. Example: 1080 by 1920 at 3.0 gives 2202.9 / 480 ≈ 4.59.
		 return diagonalPixels / (160 * density); // 屏幕尺寸
	 }

	public static String getVersionName() {
		// Stays "" if the lookup fails.
		String versionName="";
		try {
			PackageInfo packageInfo = MyApplication.CONTEXT.getPackageManager().getPackageInfo(
					MyApplication.CONTEXT.getPackageName(), 0);
			// The versionName declared in the manifest.
			versionName = packageInfo.versionName;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * 获取手机唯一标识
	 * @return
	 */
	public static String getUniqueNumber() {
		TelephonyManager tm = (TelephonyManager)MyApplication.CONTEXT.getSystemService(MyApplication.CONTEXT.TELEPHONY_SERVICE);

		// Reads the telephony device id; the phone-state permission is required for this call.
		String deviceid = tm.getDeviceId();

		return deviceid;
	}

	public static String getCsInfo(){
		// Builds comma-separated "KEY:value" pairs with no comma after the last one.
		// VERSION_CODES.BASE is a fixed constant, not the device's API level, which the SDK entry
		// gives.
		String phoneInfo = "VERSION.RELEASE:" + android.os.Build.VERSION.RELEASE + ",";
		phoneInfo += "Product:" + android.os.Build.PRODUCT + ",";
		phoneInfo += "CPU_ABI:" + android.os.Build.CPU_ABI + ",";
		phoneInfo += "TAGS:" + android.os.Build.TAGS + ",";
		phoneInfo += "VERSION_CODES.BASE:" + android.os.Build.VERSION_CODES.BASE + ",";
		phoneInfo += "MODEL:" + android.os.Build.MODEL + ",";
		phoneInfo += "SDK:" + android.os.Build.VERSION.SDK_INT + ",";
		phoneInfo += "DEVICE:" + android.os.Build.DEVICE + ",";
		phoneInfo += "DISPLAY:" + android.os.Build.DISPLAY + ",";
		phoneInfo += "BRAND:" + android.os.Build.BRAND + ",";
		phoneInfo += "BOARD:" + android.os.Build.BOARD + ",";
		phoneInfo += "FINGERPRINT:" + android.os.Build.FINGERPRINT + ",";
		phoneInfo += "ID:" + android.os.Build.ID + ",";
		phoneInfo += "MANUFACTURER:" + android.os.Build.MANUFACTURER + ",";
		phoneInfo += "USER:" + android.os.Build.USER;

		return phoneInfo;
	}
}
