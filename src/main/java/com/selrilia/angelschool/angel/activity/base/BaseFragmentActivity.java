package com.selrilia.angelschool.angel.activity.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * des: 在这个类里面初始化和基本的 字段  方法
 * Screens that host fragments (exercises, exams, video). Toolbar, view binding and the
 * showAlert(Context, String) / hidenAlert loading dialog come from BaseActivity.
 */
@SuppressLint("NewApi")
public class BaseFragmentActivity extends BaseActivity {

    /**
     * These are static so every screen can read the last measured size. Both stay 0 until
     * initScreenProperty runs.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;

    public Dialog alertdialog;
    public View alertView;

    public Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured here so subclasses can size views from mScreenWidth/mScreenHeight right after
        // setContentView.
        initScreenProperty();
    }

    /**
     * 关于获取屏幕的参数
     *
     */

    public void initScreenProperty() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

}
