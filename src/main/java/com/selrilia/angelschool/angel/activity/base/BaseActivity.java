/*
 * Base activity that sets the screen orientation and a light status bar before content appears,
 * reports the app start to the push agent, and binds annotated views after every setContentView
 * overload. Subclasses call one of the initHToolBar variants once their layout is set. That call
 * stores the toolbar, title and right-button views that setTitleName, setRightView, hideTitle and
 * showTitle later use. A single ProgressDialog reference is shared by showAlert and hidenAlert.
 * onResume and onPause forward to Umeng analytics.
 */
package com.selrilia.angelschool.angel.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.StatusBarUtil;
import com.selrilia.angelschool.country.utils.binding.ViewBinder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {
    private Toolbar toolbar;//titlebar
    private TextView title;
    private ProgressDialog prodialog;
    private ImageView ivRight;
    public LinearLayout rightView;
    private LinearLayout llTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When DeviceUtil.getScreenSize() returns more than 4.6, orientation is handed to the
        // system. This runs before super.onCreate so the request is in place before the window is
        // built. Otherwise whatever the manifest or theme sets stays in force.
        if (DeviceUtil.getScreenSize() > 4.6) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);
        //状态栏半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The MIUI call is tried first, then Flyme, then the Android 6 API, and only the first
            // that applies runs before compat. Below Android 6, if neither vendor call returns
            // true, the status bar is left as the theme made it.
            if (StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true)) {
                StatusBarUtil.compat(BaseActivity.this);
            } else if (StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true)) {
                StatusBarUtil.compat(BaseActivity.this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.android6_SetStatusBarLightMode(getWindow());
                StatusBarUtil.compat(BaseActivity.this);
            }
        }
        // This runs on every activity creation, not once per process.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Binding comes after super.setContentView so the views it looks up already exist. All
        // three overloads follow this order, so subclasses may use any of them.
        ViewBinder.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewBinder.bind(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ViewBinder.bind(this);
    }

    /**
     * Does nothing if the layout has no toolbar. Views are looked up again on each call, so it
     * must run after setContentView.
     */
    public void initHToolBar(String titleName) {//只显示文字
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            // The toolbar's own title is emptied, and the text goes into the toolbar_title view
            // instead; a null or empty name shows as blank.
            toolbar.setTitle("");
            if (!TextUtils.isEmpty(titleName)) {
                title.setText(titleName);
            } else {
                title.setText("");
            }
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.back_black);
            // The back arrow only finishes this activity and does not navigate up to a parent.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Each call builds a new ImageView and adds it to v_right, so calling it twice stacks two
     * images. ivRight is kept even when v_right is missing, which lets setRightView work after
     * this call.
     */
    public void initHToolBar(String titleName, int rightRes) {//只显示一个图片
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        ivRight = new ImageView(this);
        ivRight.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivRight.setImageResource(rightRes);
        ivRight.setScaleType(ImageView.ScaleType.FIT_XY);

        rightView = (LinearLayout) findViewById(R.id.v_right);

        if (rightView != null) {
            rightView.addView(ivRight);
            rightView.setVisibility(View.VISIBLE);
            // The whole v_right container takes the click, not just the image, and it routes to
            // clickRight.
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickRight();
                }
            });
        }

        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
            title.setText(titleName);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Empty hook; subclasses override it to react to the right toolbar button set up by the
     * two-argument initHToolBar.
     */
    protected void clickRight() {
    }

    public void setTitleName(String titleName) {
        // Has no effect until an initHToolBar call has found the title view.
        if (title != null) title.setText(titleName);
    }

    /**
     * Needs the two-argument initHToolBar to have run first, since only that creates ivRight.
     */
    public void setRightView(int resId) {
        ivRight.setImageResource(resId);
    }

    /**
     * hideTitle and showTitle need llTitle, which either initHToolBar call looks up.
     */
    public void hideTitle() {
        llTitle.setVisibility(View.GONE);
    }

    public void showTitle() {
        llTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Touches outside do not close the dialog, and an empty or null msg leaves it without a
     * message.
     */
    public static ProgressDialog createDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        return dialog;
    }

    public void showAlert(Context context, String msg) {
        // A dialog still showing is closed first, so hidenAlert always owns the only one.
        if (prodialog != null && prodialog.isShowing()) prodialog.dismiss();
        prodialog = createDialog(context, msg);
        if (prodialog != null) prodialog.show();
    }

    public void hidenAlert() {
        // Only dismisses; the reference stays, and the next showAlert replaces it.
        if (prodialog != null && prodialog.isShowing()) prodialog.dismiss();
    }

    @Override
    protected void onResume() {
        // The onResume and onPause calls pair up so analytics can time each period the activity is
        // in the foreground.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

}
