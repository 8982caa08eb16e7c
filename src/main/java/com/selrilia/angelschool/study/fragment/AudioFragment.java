/*
 * Plays one audio address passed in the fragment arguments through a controller taken from the
 * host CourseDetailActivity, and mirrors player state on screen. onAttach registers a
 * MusicReceiver for the music action; each broadcast updates mStatus, the time labels and the seek
 * bar, or shows the error dialog on error status. The play and seek buttons read mStatus to choose
 * which controller call to make. onAttach throws when no controller is found, and onDestroy stops
 * playback and unregisters the receiver.
 */
package com.selrilia.angelschool.study.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.receiver.MusicReceiver;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;

public class AudioFragment extends BaseFragment implements MusicReceiver.OnReceiveListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Read from the "url" argument in onCreate and passed to play only when the player is idle.
     */
    private String mUrl;

    /**
     * Must be non-null once onAttach returns; every play, pause and seek call goes through it.
     */
    private MusicService.MusicController mMusicController;
    /**
     * Registered in onAttach and unregistered in onDestroy; forwards each broadcast to onReceive.
     */
    private MusicReceiver mReceiver;
    // Player status from the music broadcast: 1 error, 2 playing, 3 paused, 4 not started
    private int mStatus = MusicService.STATUS_IDLE;

    private TextView mCurrent;
    private TextView mDuration;
    private ImageView mPlay;
    private SeekBar mProgress;
    /**
     * Built once in onCreate and shown whenever a broadcast reports an error status; confirming
     * finishes the host activity.
     */
    private AlertDialog mErrorDialog;

    /**
     * Keeps the address in the arguments bundle under "url" so onCreate can read it back.
     */
    public static AudioFragment newInstance(String url) {

        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The controller is only obtained from a CourseDetailActivity host; for any other host it
        // stays null and the check below throws.
        if (mContext instanceof CourseDetailActivity) {
            mMusicController = ((CourseDetailActivity) mContext).getMusicController();
        }
        mReceiver = new MusicReceiver(this);
        // Broadcasts on this action carry the status, duration, buffered and position extras read
        // in onReceive.
        mContext.registerReceiver(mReceiver, new IntentFilter("cn.talneren.study.ACTION_MUSIC"));

        if (mMusicController == null) {
            throw new NullPointerException("检查Activity是否绑定了MusicService");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url");
        mErrorDialog = PopupUtil.showSingleAlertDialog(mContext, "无法播放!", "知道了", new PopupUtil.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ((BaseActivity) mContext).finish();
            }

            @Override
            public void onCancel() {

            }
        });
        // Touching outside cannot dismiss the dialog, so the user must use its button, which
        // finishes the activity.
        mErrorDialog.setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);

        mCurrent = (TextView) view.findViewById(R.id.audio_current);
        mDuration = (TextView) view.findViewById(R.id.audio_duration);
        mPlay = (ImageView) view.findViewById(R.id.audio_play);
        ImageView fastForward = (ImageView) view.findViewById(R.id.audio_fast_forward);
        ImageView fastBackward = (ImageView) view.findViewById(R.id.audio_fast_backward);
        mProgress = (SeekBar) view.findViewById(R.id.audio_progress);

        // The three buttons share onClick, which dispatches on the view id.
        mPlay.setOnClickListener(this);
        fastForward.setOnClickListener(this);
        fastBackward.setOnClickListener(this);
        mProgress.setOnSeekBarChangeListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with onAttach: playback stops and the receiver registered there is removed.
        mMusicController.stop();
        mContext.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_audio;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onReceive(Intent intent) {
        // A missing extra reads as 0.
        mStatus = intent.getIntExtra("status", 0);
        int duration = intent.getIntExtra("duration", 0);
        int buffered = intent.getIntExtra("buffered", 0);
        int position = intent.getIntExtra("position", 0);
        if (mStatus == MusicService.STATUS_ERROR) {
            mErrorDialog.show();
        } else {
            mCurrent.setText(MyTextUtil.millFormat(position));
            mDuration.setText(MyTextUtil.millFormat(duration));
            // Buffered is applied as received, while the main progress is scaled to a percentage
            // below.
            mProgress.setSecondaryProgress(buffered);
            // Example: position 30000 and duration 120000 give 0.25 * 100 = 25. With duration 0
            // the double division yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
            int progress = (int) ((position * 1.0 / duration) * 100);
            mProgress.setProgress(progress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_fast_backward:
                // Seeking only works while playing. This button steps back 10000 ms,
                // clamped at 0.
                if (mStatus == MusicService.STATUS_PLAYING) {
                    int position = mMusicController.getCurrentPosition();
                    int newPosition = position - 10000;
                    if (newPosition < 0) {
                        newPosition = 0;
                    }
                    mMusicController.seekTo(newPosition);
                }
                break;
            // Steps forward 10000 ms, clamped at the duration; position 115000 with duration
            // 120000 gives 125000, clamped to 120000.
            case R.id.audio_fast_forward:
                if (mStatus == MusicService.STATUS_PLAYING) {
                    int position = mMusicController.getCurrentPosition();
                    int duration = mMusicController.getDuration();
                    int newPosition = position + 10000;
                    if (newPosition > duration) {
                        newPosition = duration;
                    }
                    mMusicController.seekTo(newPosition);
                }
                break;
            case R.id.audio_play:
                // The icon changes at once, but mStatus only changes with the next broadcast. Idle
                // starts the address, playing pauses, and paused resumes. Error status falls
                // through every branch, so the press does nothing.
                if (mStatus == MusicService.STATUS_IDLE) {
                    mMusicController.play(mUrl);
                    mPlay.setImageResource(R.mipmap.player_pause);
                } else if (mStatus == MusicService.STATUS_PLAYING) {
                    mPlay.setImageResource(R.mipmap.player_play);
                    mMusicController.pause();
                } else if (mStatus == MusicService.STATUS_PAUSE) {
                    mPlay.setImageResource(R.mipmap.player_pause);
                    mMusicController.replay();
                }
                break;

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress in onReceive also triggers this callback with fromUser false, so only drags
        // seek and broadcasts don't feed back into seeks.
        if (fromUser) {
            int duration = mMusicController.getDuration();
            // Maps the 0–100 progress back to time; duration 200000 at progress 40 gives 2000 * 40
            // = 80000.
            int curTime = (int) (duration / 100.0f * progress);
            mMusicController.seekTo(curTime);
        }
    }

    /**
     * Only onProgressChanged reacts to the seek bar; the tracking callbacks are left empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
