/*
 * Video player screen. startActivity passes a URL in the "url" extra. onCreate wraps a
 * VideoFragment, sized to the screen, in this activity's single container. setFullScreen switches
 * the window between landscape full screen and portrait with the system bars.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseVideoFragmentActivity;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.selrilia.angelschool.angel.utils.DeviceUtil;

public class VideoPlayActivity extends BaseVideoFragmentActivity{


    /**
     * The preferred way to open the player, since onCreate reads the URL only from the "url"
     * extra.
     */
    public static void startActivity(Context context, String url)
    {
        Intent intent = new Intent(context,VideoPlayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_single_base);
		FragmentManager fm = getSupportFragmentManager();
        initHToolBar("视频播放");
		String url = getIntent().getStringExtra("url");
		// The fragment gets the screen width and height as its initial size. It is built on every
		// onCreate but only attached on first creation.
		VideoFragment fragment = VideoFragment.newInstance(url, DeviceUtil.getScreenWidth(),
																DeviceUtil.getScreenHeight(),false);
		// After recreation the fragment manager restores the existing fragment, so adding again
		// would stack a second player in the container.
		if (savedInstanceState == null) {
			fm.beginTransaction().add(R.id.single_base_content, fragment).commit();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// 实现全屏的代码
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// The |= sets only the full-screen bit and keeps the other window flags; the &= ~ in
			// the other branch clears just that bit.
			attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attr);
			// No-limits lets the layout extend under the system bars; it is cleared again when
			// leaving full screen.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			// 取消全屏的代码
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
}
