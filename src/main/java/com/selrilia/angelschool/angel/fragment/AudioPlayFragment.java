/*
 * Plays one audio track from the "url" argument through a MediaPlayer kept in a static field,
 * which every instance and the static closePlay share. The first press of the play button reaches
 * pauseAndPlay, which calls playAudio to build the player and prepare it on a background thread.
 * The Handler then receives INIT to show the total time, and TIME_CHANGE messages repeat every
 * second to move the time label and seek bar while isPlaying is true. A download button saves the
 * same URL to a local .mp3 named after the title with xUtils, showing a DownloadingDialog.
 * Lifecycle callbacks pause, resume and release the shared player.
 */
package com.selrilia.angelschool.angel.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.AskActivity;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.dialog.DownloadingDialog;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/****
 * 音频播放Fragment
 */
public class AudioPlayFragment extends Fragment  implements View.OnClickListener {
    private View view;
    private Button btnAsk , btnDownload;
    // 控件
    private ImageButton start;
    private ImageButton fastForward;
    private ImageButton rewind;
    private SeekBar playSeekBar;
    private SeekBar audioVol;
    private Bundle bundle;

    /**
     * Static so that closePlay can stop playback from outside without a reference to the fragment,
     * and so a newly created instance sees a player left by an earlier one.
     */
    private static MediaPlayer mediaPlayer;
    private TextView currentTime, durationTime;
    private boolean isPlaying = false; //播放暂停
    /**
     * Handler message codes: TIME_CHANGE drives the once-a-second progress refresh and INIT shows
     * the total length after prepare.
     */
    private final int TIME_CHANGE = 1;
    private final int INIT = -1;
    private int maxVol;
    private AudioManager audioManager;
    private TextView title1, title2;
    private String[] titleStr = {};
    /**
     * Length in whole seconds; it stays 0 until prepare finishes, and pauseAndPlay and the
     * progress update both test for that.
     */
    private long duration; //总时长
    private boolean isShowDown = false;

    public static Fragment newInstance(String url, boolean isShowDown) {
        AudioPlayFragment fragment = new AudioPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowDown", isShowDown);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_audio_player, null);
        initData();
        initEvent();
        currentTime.setText("0:0");

        // Sets the system music stream to half of its maximum (integer division, so a maximum of
        // 15 gives 7) and sets the volume bar to 50 to match.
        audioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol/2, AudioManager.FLAG_PLAY_SOUND);
        audioVol.setProgress(50);

        bundle = getArguments();
        final String myTitle = bundle.getString("title");
        final String url = bundle.getString("url");
        isShowDown = bundle.getBoolean("isShowDown");


        // A title such as "Chapter 1/Lesson 2" is split on "/" into the two labels; a title
        // without a slash leaves both labels as the layout set them.
        if(!"".equals(myTitle) && myTitle != null){
            titleStr = myTitle.split("/");
            if(titleStr.length > 1) {
                title1.setText(titleStr[0]);
                title2.setText(titleStr[1]);
            }
        } else {
            title1.setText("");
            title2.setText("");
        }

        btnDownload = (Button) view.findViewById(R.id.btn_download);
        // The button appears only when the caller asked for it and the stored purchase flag is
        // "1".
        if(isShowDown) {
            if ("1".equals(SharePreUtils.getHasBuy(getActivity()))) {
                btnDownload.setVisibility(View.VISIBLE);

                // The same path downLoadAudio writes to, so a file saved earlier switches the
                // button to its downloaded label.
                String installUrl = AppConfig.getDownloadPath(getActivity()) + "/" + myTitle + ".mp3";
                File file = new File(installUrl);
                if(file.exists()){
                    if(file.exists()){
                        btnDownload.setText("已下载");
                    }
                }
            } else {
                btnDownload.setVisibility(View.GONE);
            }
        } else {
            btnDownload.setVisibility(View.GONE);
        }

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadAudio(myTitle, url);
            }
        });

        btnAsk = (Button) view.findViewById(R.id.btn_ask);
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AskActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initEvent() {
        start.setOnClickListener(this);
        fastForward.setOnClickListener(this);
        rewind.setOnClickListener(this);

        audioVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the 0–100 bar onto the stream's own range: with a maximum of 15 and
                // progress 40, 15 × 40 / 100 = 6.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)* seekBar.getProgress() /100, AudioManager.FLAG_PLAY_SOUND);
            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No player exists before the first play or after completion, so a drag then only
                // moves the bar.
                if (mediaPlayer != null) {
                    System.out.println("---------------->" + seekBar.getProgress() * duration / 100);
                    // duration is in seconds, so the factor 1000 turns the percentage into
                    // milliseconds: progress 50 of a 200 s track seeks to 50 × 200 × 1000 / 100 =
                    // 100000 ms. The line above logs the target in seconds.
                    mediaPlayer.seekTo((int) (seekBar.getProgress() * duration* 1000 / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stops and releases the shared player and clears the field, so the next play press builds a
     * new one through playAudio.
     */
    public static void closePlay() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void initData() {
        start = (ImageButton) view.findViewById(R.id.id_audio_start);
        fastForward = (ImageButton) view.findViewById(R.id.id_audio_Fastforward);
        // Seeking stays disabled until a player is prepared; onPrepared enables these three
        // controls.
        fastForward.setEnabled(false);
        rewind = (ImageButton) view.findViewById(R.id.id_audio_Rewind);
        rewind.setEnabled(false);
        playSeekBar = (SeekBar) view.findViewById(R.id.id_audio_play_seekbar);
        playSeekBar.setEnabled(false);
        currentTime = (TextView) view.findViewById(R.id.id_audio_currentTime);
        durationTime = (TextView) view.findViewById(R.id.id_audio_duration);
        audioVol = (SeekBar) view.findViewById(R.id.id_audio_vol);
        title1 = (TextView) view.findViewById(R.id.id_audio_chapter);
        title2 = (TextView) view.findViewById(R.id.id_audio_jie);


        if(bundle != null) {
        }
    }

    private void playAudio(final String url) {
        // The new player replaces the static field right away, before it is prepared, so other
        // callbacks may see a player that cannot play yet.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Keeps the screen on and bright during playback through a wake lock held by the player.
        mediaPlayer.setWakeMode(getActivity(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.out.println("MediaPlayer 出现错误 what : " + what + " , extra : " + extra);
                // Returning false makes MediaPlayer call the completion listener after an error,
                // which releases the player and resets the play icon.
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (percent < 100) {
                    System.out.println("缓冲了的百分比 : " + percent + " %");
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                System.out.println("播放完毕了");
                isPlaying = false;
                // On completion the player is released and the field cleared, so pressing play
                // again takes the playAudio branch and starts the track from the beginning.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Drops any pending refresh that would otherwise read a released player.
                handler.removeMessages(TIME_CHANGE);
                start.setImageResource(R.mipmap.bofang);
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                System.out.println("准备完毕");
                // Playback starts as soon as the player reports it is prepared; the first
                // TIME_CHANGE starts the refresh loop.
                mediaPlayer.start();
                isPlaying = true;
                fastForward.setEnabled(true);
                rewind.setEnabled(true);
                playSeekBar.setEnabled(true);
                handler.sendEmptyMessage(TIME_CHANGE);
            }
        });

        // A final copy of this instance lets the error branches release exactly this player, even
        // if the static field is replaced or cleared by the time they run.
        final MediaPlayer player = mediaPlayer;
        new Thread(){
            @Override
            public void run() {
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepare();
                    // Whole seconds: 125400 ms becomes 125, which the INIT message shows as "2:5".
                    duration = mediaPlayer.getDuration()/1000;
                    handler.sendEmptyMessage(INIT);
                    System.out.println("duration----------->" + mediaPlayer.getDuration());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    releaseFailedPlayer(player);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    releaseFailedPlayer(player);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    releaseFailedPlayer(player);
                } catch (IOException e) {
                    e.printStackTrace();
                    releaseFailedPlayer(player);
                }
            }
        }.start();
    }

    /** Releases the player whose prepare failed on the UI thread, where the player is used. */
    private void releaseFailedPlayer(final MediaPlayer failed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                failed.release();
                // Clears the field only if it still holds the failed player, so a newer player
                // created meanwhile is kept.
                if (mediaPlayer == failed) {
                    mediaPlayer = null;
                }
            }
        });
    }

    private void pauseAndPlay() {
        // isPlaying decides the branch, which is why onPause and onResume set it before calling
        // this method.
        if (isPlaying) {
            mediaPlayer.pause();
            start.setImageResource(R.mipmap.bofang);
            isPlaying = false;
        } else {
            start.setImageResource(R.mipmap.continuouslearning7);
            if(mediaPlayer != null){
                // duration is 0 until prepare has finished on the background thread, so a press
                // before then only changes the icon and does not start playback.
                if(duration!=0) {
                    isPlaying = true;
                    mediaPlayer.start();
                    handler.sendEmptyMessage(TIME_CHANGE);
                }
            } else {
                // An empty url skips creating a player; otherwise this is the only place a player
                // is created.
                if(!"".equals(bundle.getString("url"))) {
                    playAudio(bundle.getString("url"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_audio_start: {
                pauseAndPlay();
            }
            break;
            case R.id.id_audio_Fastforward:
                if (mediaPlayer != null) {
                    int position = mediaPlayer.getCurrentPosition();
                    // Skips 10000 ms (10 s) relative to the current position; rewind below uses
                    // the same step backwards.
                    mediaPlayer.seekTo(position + 10000);
                }
                break;
            case R.id.id_audio_Rewind:
                if (mediaPlayer != null) {
                    int position = mediaPlayer.getCurrentPosition();
                    mediaPlayer.seekTo(position - 10000);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Forcing the flag to true makes pauseAndPlay take its pause branch, so playback
            // pauses on any pause event; the refresh loop is removed first.
            isPlaying = true;
            handler.removeMessages(TIME_CHANGE);
            pauseAndPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Forcing the flag to false makes pauseAndPlay take its resume branch, which restarts
            // the player and the refresh loop when duration is known.
            isPlaying = false;
            pauseAndPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is cleared even when no player exists, so closePlay and later instances
            // find no released player.
            handler.removeMessages(TIME_CHANGE);
        }
        mediaPlayer = null;
    }

    /**
     * Messages are handled on the thread that built the fragment, which lets the prepare thread
     * send INIT and releaseFailedPlayer post work here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TIME_CHANGE:
                    // The loop ends itself: when playback stops or the player is gone no new
                    // message is queued. Example: position 75300 ms gives 75 s, shown as "1:15";
                    // with a 300 s track the bar moves to 100 × 75 / 300 = 25.
                    if(isPlaying && mediaPlayer != null) {
                        long time = mediaPlayer.getCurrentPosition()/1000;
                        currentTime.setText(time/60 + ":" + time%60);
                        if (duration > 0) {
                            playSeekBar.setProgress((int)(100*time/duration));
                        }
                        // Each tick schedules the next one a second later, so only one pending
                        // TIME_CHANGE should exist at a time.
                        handler.sendEmptyMessageDelayed(TIME_CHANGE, 1000);
                    }
                    break;
                case INIT:
                    durationTime.setText(duration/60 + ":" + duration%60);
                    break;
            }
        }
    };
    private void downLoadAudio(String title, String url) {

        final DownloadingDialog dialog = DownloadingDialog.newInstance();
        // The dialog is shown before the existence check and closed right away when the file is
        // already on disk.
        dialog.show(getActivity().getSupportFragmentManager(), "VideoFragment");

        final String installUrl = AppConfig.getDownloadPath(getActivity()) + "/" + title + ".mp3";
        File file = new File(installUrl);

        if(file.exists()){
            if(file.exists()){
                ToastUtils.shotMsg(getActivity(), "本地已存在该文件");
                dialog.dismiss();
            }
        } else {
            RequestParams params = new RequestParams(url);
            params.setSaveFilePath(installUrl);
            params.setAutoRename(true);
            params.setCancelFast(true);
            final Callback.Cancelable cancelable =
                    x.http().get(params, new Callback.ProgressCallback<File>() {

                        @Override
                        public void onSuccess(File file) {
                            ToastUtils.shotMsg(getActivity(), "下载完成");
                            btnDownload.setText("已下载");
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            ToastUtils.shotMsg(getActivity(), "下载失败");
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean b) {
                            // xUtils reports total and downloaded bytes, which the dialog turns
                            // into its progress display.
                            dialog.setProgressData(total, current);
                        }
                    });
            dialog.setOnDownloadListener(new DownloadingDialog.OnDownloadListener() {
                @Override
                public void pause(boolean isPause) {
                }

                @Override
                public void cannel() {
                    // Cancelling stops the request and removes the partial file at the save path
                    // with ".tmp" appended, so no incomplete download is left behind.
                    cancelable.cancel();

                    File file = new File(installUrl +".tmp");
                    if(file.exists()){
                        file.delete();
                    }

                    dialog.dismiss();
                }
            });
        }

    }
}
