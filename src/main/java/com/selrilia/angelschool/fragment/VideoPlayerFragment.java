/*
 * Plays a video URL taken from the fragment arguments on a SurfaceView through a MediaPlayer, with
 * a button that starts or resumes playback and a tap on the surface that pauses it. onCreateView
 * inflates the layout, and onStart then finds the views and wires the listeners, so the button
 * only works after onStart has run. Two flags, isPlay and isPlaying, decide whether playVideo
 * builds a new player or resumes the existing one. They also keep the once-a-second progress loop
 * on the handler running. onPause releases the player and resets both flags, and completion
 * reports back to the host through CallMe.
 */
package com.selrilia.angelschool.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import java.io.IOException;

@SuppressLint("JavascriptInterface")
public class VideoPlayerFragment extends Fragment implements
		SurfaceHolder.Callback {

	private View view;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private MediaPlayer player = null;
	/**
	 * True from the moment playVideo creates a player until completion or onPause; while true,
	 * playVideo resumes the existing player instead of building a new one.
	 */
	private boolean isPlay = false;
	/**
	 * The progress handler only reschedules itself while this is true, and the surface tap only
	 * pauses when it is true.
	 */
	private boolean isPlaying = false;
	private Button startAndPause;

	private Bundle bundle;
	/**
	 * Host callback that onCompletion invokes directly, so it must be set through setInterCallme
	 * before a video reaches its end.
	 */
	private CallMe callMe;

	public interface CallMe {
		public void onPlayOver();
	}

	private TextView buffer;
	private SeekBar seekBar;
	public int mScreenHeight;
	public int mScreenWidth;

	private final int TIME_CHANGE = 1; // 更新进度
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, so ticks and view
	 * updates run on that thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) { // 获取msg中携带的what字段，来区分是从何处发来的message
			case TIME_CHANGE:

				if (isPlaying) {

					int position = player.getCurrentPosition();

					int duration = player.getDuration();

					// A non-positive duration skips the update, which avoids dividing by zero
					// before the length is known.
					if (duration > 0) {

						// 计算进度（获取进度条最大刻度*当前时间 / 总时间）
						long pos = seekBar.getMax() * position / duration;

						seekBar.setProgress((int) pos);
					}

					// Each tick schedules the next one, and the loop ends once isPlaying is false
					// because no further message is sent.
					handler.sendEmptyMessageDelayed(TIME_CHANGE, 1000);
				}

				break;

			default:
				break;

			}

		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_videoplayer, null);

		return view;
	}

	// 初始化布局控件
	@Override
	public void onStart() {
		super.onStart();

		bundle = getArguments();
		surfaceView = (SurfaceView) view.findViewById(R.id.id_video_surface);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		buffer = (TextView) view.findViewById(R.id.buffer_precent);
		startAndPause = (Button) view.findViewById(R.id.id_video_startandpause);
		startAndPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a "url" argument the click does nothing and the button stays visible.
				if (bundle.getString("url") != null) {
					playVideo(bundle.getString("url"));
					startAndPause.setVisibility(View.INVISIBLE);
				}

			}
		});
		mScreenHeight = bundle.getInt("mScreenHeight");
		// hight只等于高度的1/3
		surfaceView.getLayoutParams().height = mScreenHeight / 3;
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing leaves isPlay true, so the next button click takes the resume branch of
				// playVideo instead of creating a player.
				if (isPlaying) {
					player.pause();
					isPlaying = false;
					startAndPause.setVisibility(View.VISIBLE);
				}
			}
		});
		holder = surfaceView.getHolder();
		// The registered surface callbacks below only log; the player is attached to this holder
		// in playVideo.
		holder.addCallback(this);
	}

	private void playVideo(final String dataSource) {

		if (dataSource == null || "".equals(dataSource))
			return;

		if (isPlay) {

			player.start();

			isPlaying = true;

			// Removing pending ticks before sending a new one keeps a single loop running, so
			// progress is not updated twice per second.
			handler.removeMessages(TIME_CHANGE);
			handler.sendEmptyMessage(TIME_CHANGE);

		} else {

			player = new MediaPlayer();

			// 设置播放出声音
			// 媒体流的类型 音频类型。
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 设置用于视频播放的屏幕持有者
			player.setDisplay(holder);

			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what,
						int extra) {

					System.out.println("MediaPlayer 出现错误 what : " + what
							+ " , extra : " + extra);

					// Returning false makes MediaPlayer call the completion listener after an
					// error, so errors also release the player and notify the host.
					return false;

				}

			});

			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

				@Override
				public void onBufferingUpdate(MediaPlayer mediaPlayer,
						int percent) {

					System.out.println("缓冲了的百分比 : " + percent + " %");
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					System.out.println("播放完毕了");
					// Clearing isPlay here makes the next button click build a fresh player.
					isPlay = false;
					isPlaying = false;
					player.stop();
					player.release();
					callMe.onPlayOver();
				}
			});

			// 准备完成监听器
			// 需要调用 MediaPlayer.prepare() 或 MediaPlayer.prepareAsync()
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					System.out.println("准备完毕");
					// Playback begins only once preparation finishes; isPlaying was already set in
					// playVideo, so the first tick sees it true.
					player.start();
					handler.removeMessages(TIME_CHANGE);
					handler.sendEmptyMessage(TIME_CHANGE);

				}

			});

			// setDataSource and prepareAsync run on a worker thread, and their exceptions are only
			// printed.
			new Thread() {

				public void run() {

					try {

						System.out.println("设置数据源");

						player.setDataSource(dataSource);

						player.prepareAsync();

					} catch (IllegalStateException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();

					}

				}

			}.start();

			// Both flags are set right after the thread starts, before preparation has finished.
			isPlay = true;

			isPlaying = true;

		}

	}

	public void setInterCallme(CallMe callMe) {
		this.callMe = callMe;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println("surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("surfaceDestroyed");
	}

	// 停止播放，释放资源
	@Override
	public void onPause() {

		super.onPause();

		// The flags are reset along with the release, and the start button shown again, so a
		// later click starts over with a new player.
		isPlay = false;
		isPlaying = false;
		startAndPause.setVisibility(View.VISIBLE);

		// The null check covers a pause that comes before any playback was started.
		if (player != null) {
			player.release();
			player = null;
		}

	}

	final class MyWebViewClients extends WebViewClient {
		// 覆盖shouldOverrideUrlLoading 方法
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same WebView and returning true keeps link navigation inside
			// it.
			view.loadUrl(url);
			return true;
		}

		// 开始加载网页时要做的工作
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		// 加载完成时要做的工作
		@Override
		public void onPageFinished(WebView view, String url) {
		}

		// 加载错误时要做的工作
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
	}

	final class MyWebChromeClients extends WebChromeClient {

	}
}
