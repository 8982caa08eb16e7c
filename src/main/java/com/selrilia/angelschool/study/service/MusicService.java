/*
 * Plays one audio source at a time in a bound service and reports its progress by broadcast.
 * Binding clients get a MusicController, whose methods drive the single MediaPlayer made in
 * onCreate and keep mStatus in step with it. A handler task reruns every 500 ms from onCreate
 * until onDestroy. While the status is not idle, it broadcasts ACTION_MUSIC with the status,
 * duration, position and buffered percent that the listeners keep updated.
 */
package com.selrilia.angelschool.study.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.lidroid.xutils.util.LogUtils;

public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

	public static final String ACTION_MUSIC = "cn.talneren.study.ACTION_MUSIC";
	public static final String STATUS_KEY = "status";
	public static final String POSITION_KEY = "position";
	public static final String DURATION_KEY = "duration";
	public static final String BUFFERED_KEY = "buffered";
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_PLAYING = 2;
	public static final int STATUS_PAUSE = 3;
	public static final int STATUS_IDLE = 4;

	private MediaPlayer mPlayer;
	private int mStatus = STATUS_IDLE;
	// A seek asked for while the source is still being prepared; applied once it is prepared.
	private int mPendingSeek = -1;
	private int mBufferedPercent;

	private MusicController mController;
	private static Handler sHandler = new Handler();
	private Runnable mTask;
	/**
	 * Set in onDestroy so a run already in progress does not post itself again after
	 * removeCallbacks.
	 */
	private boolean flag;

	@Override
	public void onCreate() {
		super.onCreate();

		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnCompletionListener(this);
		mTask = new Runnable() {
			@Override
			public void run() {
				// Idle covers the time from play() until onPrepared, and the time after stop(); no
				// broadcast is sent then.
				if (mStatus != STATUS_IDLE) {
					Intent intent = new Intent(ACTION_MUSIC);
					intent.putExtra(STATUS_KEY, mStatus);
					int duration = mPlayer.getDuration();
					intent.putExtra(DURATION_KEY, duration);
					int currentPosition = mPlayer.getCurrentPosition();
					intent.putExtra(POSITION_KEY, currentPosition);
					intent.putExtra(BUFFERED_KEY, mBufferedPercent);
					sendBroadcast(intent);
					LogUtils.d("music -- sendBroadcast" + "duration=" + duration + "currentPosition=" + currentPosition
							+ "bufferedPercent=" + mBufferedPercent);
				}
				if (!flag) {
					sHandler.postDelayed(mTask, 500);
				}
			}
		};
		sHandler.postDelayed(mTask, 500);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// One controller is created lazily and returned to every binding client.
		if (mController == null) {
			mController = new MusicController();
		}
		return mController;
	}

	@Override
	public void onDestroy() {
		sHandler.removeCallbacks(mTask);
		flag = true;
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
		super.onDestroy();
	}

	public class MusicController extends Binder {
		public void play(String source) {
			mPlayer.reset();
			// Status goes back to idle and any old pending seek is dropped, so a seek meant for
			// the previous source is not applied to this one.
			mStatus = STATUS_IDLE;
			mPendingSeek = -1;
			try {
				mPlayer.setDataSource(source);
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// A seek requested while idle, e.g. seekTo(30000) before preparation ends,
						// is stored and applied here before start, so playback begins at 30000 ms.
						if (mPendingSeek >= 0) {
							mp.seekTo(mPendingSeek);
						}
						mp.start();
						mStatus = STATUS_PLAYING;
					}
				});
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mStatus = STATUS_ERROR;
						// Returning true marks the error handled, so MediaPlayer does not also
						// call onCompletion.
						return true;
					}
				});
				// Preparation is asynchronous: play returns at once and the status stays idle
				// until onPrepared.
				mPlayer.prepareAsync();
			} catch (Exception e) {
				// setDataSource can throw, e.g. for an unreadable source; the periodic task then
				// broadcasts the error status.
				mStatus = STATUS_ERROR;
			}
		}

		public void replay() {
			mPlayer.start();
			mStatus = STATUS_PLAYING;
		}

		public void pause() {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				mStatus = STATUS_PAUSE;
			}
		}

		public void stop() {
			mPlayer.stop();
			mStatus = STATUS_IDLE;
		}

		public void seekTo(int progress) {
			if (mStatus == STATUS_IDLE) {
				mPendingSeek = progress;
			} else {
				mPlayer.seekTo(progress);
			}
		}

		private int reviseSeekValue(int progress) {
			if (progress < 0) {
				progress = 0;
			} else if (progress > 100) {
				progress = 100;
			}
			return progress;
		}

		public int getCurrentPosition() {
			return mPlayer.getCurrentPosition();
		}

		public int getDuration() {
			return mPlayer.getDuration();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferedPercent = percent;
	}
}
