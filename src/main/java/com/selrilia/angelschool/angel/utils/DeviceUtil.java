/*
 * Device and screen helpers built on the application context. They launch crop and camera intents
 * for results, choose a cache directory, and check connectivity and Wi-Fi. They also convert
 * between dp, px and sp using display density, report orientation and diagonal size, and read the
 * version name, device id and a summary of build fields. Results of the crop and camera intents
 * come back to the caller's onActivityResult with the given request code.
 */
package com.selrilia.angelschool.angel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.selrilia.angelschool.angel.app.MyApplication;

import java.io.File;

public class DeviceUtil {

    /**
     * Requests a square 180x180 crop of uri from whatever app handles this action. If no app
     * handles it, startActivityForResult throws ActivityNotFoundException.
     */
    public static void startPhotoZoom(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);//是否返回图片数据
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePictureByCamera(Activity activity, Uri output,int requestCode) {
        // The photo is written to output, so after the result for requestCode the caller reads the
        // picture from that Uri.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(openCameraIntent, requestCode);
    }

    public static void takePictureByCamera(Fragment fragment, Uri output,int requestCode) {
        // Fragment variant: the result is delivered to this fragment's onActivityResult.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(openCameraIntent, requestCode);
    }

    /**
     * 获取手机内部或外部SD
     *
     * @return
     */
    public static String getCacheDir() {
        // Same external-then-internal fallback as ClientUtil.getCacheDir, but returns the path
        // string.
        String nCacahDir = null;
        File file = MyApplication.CONTEXT.getExternalCacheDir();
        if (file != null) {
            nCacahDir = file.getAbsolutePath();
        } else {
            nCacahDir = MyApplication.CONTEXT.getCacheDir().getAbsolutePath();
        }
        return nCacahDir;
    }


    /**
     * 判断是否有网络连接（包括移动和无线）
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.CONTEXT.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

        // No active network gives null, so the method returns false.
        return activeNetInfo != null && activeNetInfo.isAvailable();
    }

    /**
     * 判断当前网络是否是Wi-Fi状态，该方法在网络不可用的情况下，返回为false。
     *
     * @return 当且仅当当前网络为WI-FI时，返回true；否则，返回false
     */
    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.CONTEXT.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Only the type of the active network is examined.
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }

        return false;
    }


    /**
     * 获取屏幕高
     */
    public static int getScreenHeight() {
        return MyApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth() {
        return MyApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕宽（单位： dp）
     */
    public static int getScreenWidthDp() {
        DisplayMetrics dm = MyApplication.CONTEXT.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp; the cast truncates.
        return (int) (dm.widthPixels / dm.density);
    }

    /**
     * 判断应用是否竖向显示
     */
    public static boolean isPortrait() {
        int screenOrientation = MyApplication.CONTEXT.getResources().getConfiguration().orientation;
        return (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == screenOrientation);
    }

    /**
     * 判断应用是否横向显示
     */
    public static boolean isLandscape() {
        int screenOrientation = MyApplication.CONTEXT.getResources().getConfiguration().orientation;
        return (Configuration.ORIENTATION_LANDSCAPE == screenOrientation);
    }

    /**
     * dp→px
     */
    public static int dpToPx(int dpValue) {
        final float scale = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for positive inputs: 10 dp at
        // density 2.625 is 26.25 + 0.5 = 26.75, giving 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp→px
     */
    public static int dpToPx(double dpValue) {
        final float scale = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Same rounding done in double, for fractional dp values such as 0.5.
        return (int) (dpValue * scale + 0.5d);
    }

    /**
     * px→dp
     */
    public static int pxTodp(int pxValue) {
        final float scale = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // The inverse conversion, rounded the same way: 1080 px at 3.0 gives 360 + 0.5, which
        // truncates to 360.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int spTopx(float spValue) {
        // The sp unit is scaled by scaledDensity, which follows the user's font-size setting; the
        // cast truncates rather than rounds.
        int s = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, MyApplication.CONTEXT.getResources()
                .getDisplayMetrics()));
        return s;
    }

    /**
     * Logs width and height in px and dp, plus the density, under the Test tag, for debugging.
     */
    public static void printInfo() {
    /*
     * Resources 对象
     */
        Resources resources = MyApplication.CONTEXT.getResources();

    /*
     * DisplayMetrics对象
     */
        DisplayMetrics dm = resources.getDisplayMetrics();

    /*
     * 精度 (dpi)的一般取值如下：
     * 120dpi，对应ldpi，即QVGA分辨率(按照定义需要240 X 320像素)
     * 160dpi，对应mdpi，即HVGA分辨率(按照定义需要320 X 480像素)
     * 213dpi，对应tvdpi，介于mdpi和hdpi之间,可以被hdpi设备降级使用.
     * 240dpi，对应hdpi，即Quarter Video Graphics Array and double density standard
     * Video Graphics Array（ 需要480 X 640像素)
     */

        Log.i("Test", "widthPx:" + dm.widthPixels);
        Log.i("Test", "heightPx:" + dm.heightPixels);

        // The dp values go through pxTodp, so they are rounded.
        Log.i("Test", "widthDp:" + pxTodp(dm.widthPixels));
        Log.i("Test", "heightDp:" + pxTodp(dm.heightPixels));

        // 当前屏幕精度
        Log.i("Test", "desity:" + dm.density);
    }

    /**
     * isScreenOriatationPortrait:(判断当前屏幕是否垂直方向). <br/>
     *
     * @param context
     * @return
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Uses the given context instead of the application one, so the result reflects that
        // context's configuration.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * 获取设备的屏幕的尺寸
     *
     * @return
     */
    public static double getScreenSize() {
        // Divides the pixel diagonal by 160 × density, which is the density bucket rather than the
        // physical dpi used in ClientUtil.isPad. For example, 1080x1920 at 3.0 gives about 2203 /
        // 480 ≈ 4.59.
        int xx = MyApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
        int yy = MyApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
        float xf = MyApplication.CONTEXT.getResources().getDisplayMetrics().density;
        return (
                Math.sqrt(Math.pow(xx, 2) + Math.pow(yy, 2)) / ((float) 160 * xf));
    }


    public static String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = MyApplication.CONTEXT.getPackageManager().getPackageInfo(MyApplication.CONTEXT.getPackageName(), 0);
            // Returns an empty string if the lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getUniqueNumber(){
        TelephonyManager tm = (TelephonyManager)MyApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE); // 取出IMEI
        // Requires the READ_PHONE_STATE permission; the value can be null on devices without
        // telephony.
        return tm.getDeviceId();
    }


    public static String getCsInfo()
    {
        // Builds a comma-separated key:value list of Build fields; the last entry, USER, has no
        // trailing comma. VERSION_CODES.BASE is the constant 1.
        String info = "VERSION.RELEASE:" + Build.VERSION.RELEASE + ",";
        info = info + "Product:" + Build.PRODUCT + ",";
        info = info + "CPU_ABI:" + Build.CPU_ABI + ",";
        info = info + "TAGS:" + Build.TAGS + ",";
        info = info + "VERSION_CODES.BASE:" + Build.VERSION_CODES.BASE + ",";
        info = info + "MODEL:" + Build.MODEL + ",";
        info = info + "SDK:" + Build.VERSION.SDK_INT + ",";
        info = info + "DEVICE:" + Build.DEVICE + ",";
        info = info + "DISPLAY:" + Build.DISPLAY + ",";
        info = info + "BRAND:" + Build.BRAND + ",";
        info = info + "BOARD:" + Build.BOARD + ",";
        info = info + "FINGERPRINT:" + Build.FINGERPRINT + ",";
        info = info + "ID:" + Build.ID + ",";
        info = info + "MANUFACTURER:" + Build.MANUFACTURER + ",";
        info = info + "USER:" + Build.USER;
        return info;
    }



}
