/*
 * Plays the video URL from the fragment arguments in a custom VideoView with a custom media
 * controller, sized to a third of the screen height, and switches a full-screen layout from an
 * image button. The video view, controller and button sit in static fields, so the static methods
 * toggleScreen, toggle and closePlayVideo act on whichever instance last ran onCreateView, and
 * closePlayVideo nulls two of them. Playback starts by posting to delayToStartPlay, which sets the
 * path, and the prepared listener then calls start. With enablePrebuffer on, a worker thread asks
 * a local HttpGetProxy for URLs, and the handler prebuffers and then posts that start after
 * waittime.
 */
package com.selrilia.angelschool.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.ContinueStudyActivity;
import com.selrilia.angelschool.videoplayer.C;
import com.selrilia.angelschool.videoplayer.HttpGetProxy;
import com.selrilia.angelschool.videoplayer.Utils;
import com.selrilia.plugin.MyMediaController;
import com.selrilia.plugin.VideoView;

import java.io.File;

@SuppressLint("JavascriptInterface")
public class VideoPlayerFragment2 extends Fragment {

	private static VideoView mVideoView = null;
	private View view;
	private static MyMediaController mediaController = null;
	private static final String TAG = "testVideoPlayer";
	private boolean enablePrebuffer   = false;    
	private long startTimeMills = 0;
	private String[] urls;
	private HttpGetProxy proxy;
	private String videoUrl;
	private long waittime   = 0;
	private Bundle bundle;
	public int mScreenHeight;
	public int mScreenWidth;
	private View videoContainer;
	public  View alertView;
	private static ImageView ce;
	private boolean hasFullScreen = false;
	/**
	 * Posted one second after view creation and on touches while the controller is hidden; it
	 * shows the scale button and calls show(0) on the controller.
	 */
	private static Handler showController = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ce.setVisibility(View.VISIBLE);
			mediaController.show(0);
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.videoplayer_zuo, null);
		bundle = getArguments();
		// The arguments must carry mScreenHeight, mScreenWidth and url.
		mScreenHeight = bundle.getInt("mScreenHeight");
		mScreenWidth = bundle.getInt("mScreenWidth");
		videoUrl = bundle.getString("url");
		// The buffer directory is created before Utils.clearCacheFile runs on it, on every view
		// creation.
		new File(C.getBufferDir()).mkdirs();
		Utils.clearCacheFile(C.getBufferDir()); // 清理缓存视频 // 创建相应的播放视图控制器

		mediaController = new MyMediaController(getActivity());
		mVideoView = (VideoView) view.findViewById(R.id.id_video_video);

		/** 查找错误
		 * */
		mVideoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					/** 播放出错后才被触发
					 * @param what 错误的主类型
					 * @param extra 错误的扩展类型
					 *   MEDIA_ERROR_MALFORMED 比特流不符合相关的编码标准或文件规范
					 *   MEDIA_ERROR_IO 文件或网络相关的操作错误
					 *   MEDIA_ERROR_UNSUPPORTED 不支持的格式
					 *   MEDIA_ERROR_TIMED_OUT 链接已超时
					 */
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {

						// The message is built from two switches: what adds the main cause and
						// extra appends the detail; codes that match no case leave only the
						// prefix. For example, MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO gives the
						// prefix, the unknown-error text and the I/O text.
						String msg = "无法播放  ";
						switch (what) {
						case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
							msg += "媒体播放器已关闭";
							break;
						case MediaPlayer.MEDIA_ERROR_UNKNOWN:
							msg += "未知错误";
							break;

						}

						// 扩展，文件结构的详细错误
						switch (extra) {
						case MediaPlayer.MEDIA_ERROR_IO:
							msg += " 文件或网络相关的操作错误";
							break;
						case MediaPlayer.MEDIA_ERROR_MALFORMED:
							msg += " 比特流不符合相关的编码标准或文件规范";
							break;
						case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
							msg += " 链接已超时";
							break;
						case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
							msg += " 不支持的格式";
							break;

						}

						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
								.show();

						return false;
					}
				});
		mVideoView.getLayoutParams().height = mScreenHeight / 3;
		mVideoView.setMediaController(mediaController);
		mVideoView.setOnPreparedListener(mOnPreparedListener);

		mVideoView.setFocusableInTouchMode(false);
		mVideoView.setFocusable(false);
		mVideoView.setEnabled(false);

		if (enablePrebuffer) {
			// Starts a local proxy on port 9110; the URLs are fetched on a separate thread through
			// getUrl.
			proxy = new HttpGetProxy(9110);
			proxy.asynStartProxy();
			new getUrl().start();
		} else {
			// Even with zero delay, posting defers setVideoPath until after onCreateView returns.
			delayToStartPlay.sendEmptyMessageDelayed(0, 0);
		}

		showController.sendEmptyMessageDelayed(0, 1000);
		
		// addEvent runs before ce is looked up; its listener reads ce only when a touch happens,
		// so this order works.
		addEvent(); // 添加事件
		
		// 获取放大缩小按钮
		ce = (ImageView) view.findViewById(R.id.ceshi);
		
		// 视频容器
		videoContainer = view.findViewById(R.id.videoFrameLayout);
		ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
		
		//设置视频容器高度
		layoutParams.height = mScreenHeight / 3;
		
		// 设置视频容器宽度
		layoutParams.width = mScreenWidth;
		videoContainer.setLayoutParams(layoutParams);

		ce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host activity must be a ContinueStudyActivity, or this cast throws.
				ContinueStudyActivity activity = (ContinueStudyActivity) getActivity();
				
				Rect rectangle = new Rect();
				
				Window window = activity.getWindow();
				
				// 获取窗口的可视区域
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
				
				// 获取状态栏高度
				int statusBarHeight = rectangle.top;
				ViewGroup.LayoutParams layoutParams = videoContainer
						.getLayoutParams();

				// Entering full screen swaps the dimensions: a 1080x1920 screen gives a container
				// 1920 wide and 1080 high.
				if (!hasFullScreen) {
					// 先隐藏标题栏
					activity.toggleTitle(true);
					hasFullScreen = true;
					// 这里设置的是视频容器的宽高
					layoutParams.height = mScreenWidth;
					layoutParams.width = mScreenHeight;
					mVideoView.setVideoScale(mScreenHeight, mScreenWidth); // 全屏播放
				} else {
					activity.toggleTitle(false);
					hasFullScreen = false;
					// Leaving full screen subtracts the status bar before dividing; with 1920 and
					// a 72 px bar this gives (1920 - 72) / 3 = 616.
					mVideoView.setVideoScale(mScreenWidth,
							(mScreenHeight - statusBarHeight) / 3); // 正常播放
					layoutParams.height = (mScreenHeight - statusBarHeight) / 3;
					layoutParams.width = mScreenWidth;
				}
				videoContainer.setLayoutParams(layoutParams);
			}

		});
		return view;
	}

	/**
	 * Keeps the scale button's visibility in step with the controller; it dereferences
	 * mediaController, so it needs an instance that has not been closed.
	 */
	public static void toggleScreen() {
		if (mediaController.isShowing()) {
			ce.setVisibility(View.GONE);
		} else {
			ce.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 为视频添加触摸事件，切换控制器的显示与隐藏
	 */
	private static void addEvent() {
		if (mVideoView != null) {
			mVideoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch hides both the button and the controller when the controller is
					// showing, and otherwise posts showController; returning false leaves the
					// event unconsumed.
					if (mediaController.isShowing()) {
						ce.setVisibility(View.GONE);
						mediaController.hide();
					} else {
						showController.sendEmptyMessageDelayed(0, 0);
					}

					return false;
				}
			});
		}
		if (mediaController != null) {
			mediaController.setOnTouchListener(null);
		}
	}

	/**
	 * 停止播放并释放视频控件和控制器
	 */
	public static void closePlayVideo() {
		// After this, mVideoView and mediaController are null; toggle checks for that, and
		// addEvent skips the listener set-up.
		if (mVideoView != null) {
			mVideoView.pause();
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		if (mediaController != null) {
			mediaController = null;
		}
	}

	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

		/*
		 * 当使用 MediaPlayer.setOnPreparedListener(MediaPlayer.
		 * OnPreparedListener) 时，此方法会在 MediaPlayer 对象已经准备完毕后，才被调用。
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {

			mVideoView.start();// 开始播放视频
			// Measures from the moment delayToStartPlay sets the path until preparation ends.
			long firstCachetime = (System.currentTimeMillis() - startTimeMills);
			Log.e(TAG, "预加载开关:" + enablePrebuffer + ",等待缓冲时间:" + waittime
					+ ",首次缓冲时间:" + firstCachetime);
		}
	};

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Handler delayToStartPlay = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			startTimeMills = System.currentTimeMillis();
			mVideoView.setVideoPath(videoUrl);
		}
	};
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Dispatches on arg1, not what; getUrl marks its message with arg1 = 1.
			switch (msg.arg1) {
			case 1:
				// 取出预缓存地址和本地代理化的播放地址
				String mp4Url = urls[0];
				videoUrl = urls[1];
				try {
					// 进行预缓存
					proxy.prebuffer(mp4Url, 3 * 1024 * 1024); // prebuffer()
																// （1M=1024*1024）
				} catch (Exception e) {
					e.printStackTrace();
				}

				/*
				 * 等待缓冲时间结束后再开始播放
				 */
				delayToStartPlay.sendEmptyMessageDelayed(0, waittime);

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs getLocalURL off the main thread and hands the result back through handler, which reads
	 * urls.
	 */
	class getUrl extends Thread {

		@Override
		public void run() {
			// 初始化urls

			urls = null;
			Message msg = new Message();

			urls = proxy.getLocalURL(videoUrl);
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Hides the controller and registers the touch listeners again, and does nothing once
	 * closePlayVideo has nulled the controller.
	 */
	public static void toggle() {
		if (mediaController != null) {
			mediaController.hide();
			addEvent();	
		}
		
	}

}
