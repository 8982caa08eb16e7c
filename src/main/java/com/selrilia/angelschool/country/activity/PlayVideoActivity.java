/*
 * Plays the video at a URL passed in the intent, inside a VideoFragment placed in fl_content. The
 * screen's pixel width and height are measured once at creation and handed to the fragment.
 * setFullScreen switches between a landscape, toolbar-less full-screen window and the normal
 * portrait layout with the toolbar.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseVideoFragmentActivity;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.selrilia.angelschool.country.utils.binding.Bind;

public class PlayVideoActivity extends BaseVideoFragmentActivity {


    @Bind(R.id.fl_content)
    private FrameLayout fl_content;


    /**
     * The URL is stored under "url", the key that onCreate reads back.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);

        initHToolBar("视频");

        url = getIntent().getStringExtra("url");

        // Measures the display in pixels as it is at creation, in whatever orientation the device
        // has then.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int mScreenWidth = outMetrics.widthPixels;
        int mScreenHeight = outMetrics.heightPixels;

        // replace removes any fragment already in fl_content before adding this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, VideoFragment.newInstance(url, mScreenWidth, mScreenHeight, false)).commit();


    }


    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // 隐藏ToolBar
            hideTitle();
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past the screen decorations, so the video fills the landscape display.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {

            showTitle();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Undoes each full-screen step by clearing FLAG_FULLSCREEN in the window attributes
            // and removing FLAG_LAYOUT_NO_LIMITS, so the window again fits inside the system bars.
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


    }
}
