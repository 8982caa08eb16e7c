package com.selrilia.plugin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CommomJsonBean;

/**
 * des: 在这个类里面初始化和基本的 字段  方法
 * The base of the oldest version's screens (first written as fragment/BaseFragmentActivity).
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

    public boolean isLogin;
    public String access_token,clientId,loginType;

    /**
     * These are static so createDialog can size its dialog. Both stay 0 until initScreenProperty
     * runs.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;

    public TextView publicTitleName;      //标题文字
    public LinearLayout publicBack;			//返回按钮

    public Dialog alertdialog;
    public View alertView;

    /**
     * This is shared by every instance and holds only the most recently created dialog, which is
     * the one hidenAlert dismisses.
     */
    public static Dialog dialog;   //使用自定义dialog

    public Bundle bundle = new Bundle();

    public boolean firstLoadingData = true;      //是否是第一次加载

    public SharedPreferences setting;

    public CommomJsonBean commonBean;     //通用返回

    /**
     * 启动无参Activity
     * @param calss    Activity
     */
    public void startActivity(Class calss) {
        startActivity(calss, null);
    }

    /**
     * 启动有参Activity
     * @param calss    Activity
     * @param bundle    参数
     */
    public void startActivity(Class calss, Bundle bundle) {
        Intent intent = new Intent(this, calss);
        if (bundle != null) {
            // The bundle is nested under the key "bundle", so the target activity reads it with
            // getBundleExtra("bundle").
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
        // This runs right after startActivity so the new screen slides in from the right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    public void setTitleName(String titleNameStr) {
        // 标题设置
        publicTitleName = (TextView) findViewById(R.id.publicTitleName);
        // The current layout must contain publicTitleName.
        publicTitleName.setText(titleNameStr);
    }

    /**
     * 初始化返回按钮
     */
    public void initBackBtn(View.OnClickListener listener) {
        publicBack = (LinearLayout) findViewById(R.id.publicBack);
        publicBack.setOnClickListener(listener);
    }


    /**
     * @param prodialog
     */
    public void showAlert(Dialog prodialog, Context context, String msg) {

        // Only a dialog made here is stored in the static dialog field. A dialog passed in is
        // shown but is not tracked for hidenAlert.
        if (prodialog == null) {
            createDialog(context, msg).show();
        } else {
            prodialog.show();
        }
    }

    public void hidenAlert() {

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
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


    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createDialog(Context context, String msg) {
        /**
         * 自定义progressDialog控件。R.style.CustomProgressDialog为其style
         */

        View v = LayoutInflater.from(context).inflate(R.layout.customprogressdialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.progress_alert);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loadingImageView);
        TextView tipTextView = (TextView) v.findViewById(R.id.id_tv_loadingmsg);// 加载文本信息信息控件
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_round);
        // 使用imageView来显示旋转的动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        // This dismisses the older dialog before replacing the previous reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式progressDialog
        dialog.setCancelable(true);// 可以通过“返回键”取消dialog
        // Integer division sizes the dialog. For example, 1080x1920 gives 1080/5*3 = 648 wide and
        // 1920/3 = 640 high. Before initScreenProperty runs, both sizes are 0.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(mScreenWidth / 5 * 3,
                mScreenHeight / 3));// 设置xml文件为progressDialog样式，宽为屏幕的3/5，高为屏幕的1/3
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;// 居中显示
        return dialog;
    }

}
