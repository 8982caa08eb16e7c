// Stand-in for the Tencent video player SDK's player view: a FrameLayout around android.widget.VideoView with a full-screen toggle button.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {
    private VideoView videoView;
    private boolean fullScreen;
    private UiChangeInterface toggleFullScreenHandler;

    public VideoRootFrame(Context context) {
        super(context);
        init(context);
    }

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ImageButton toggle = new ImageButton(context);
        toggle.setImageResource(android.R.drawable.ic_menu_crop);
        toggle.setBackgroundColor(0);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        addView(toggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Plays the first source of the list. */
    public void play(List<VideoInfo> videos) {
        videoView.setVideoPath(videos.get(0).url);
        videoView.start();
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
    }

    /** Position in milliseconds, as getCurrentTime gives it. */
    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public int getCurrentTime() {
        return videoView.getCurrentPosition();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        this.toggleFullScreenHandler = handler;
    }

    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (toggleFullScreenHandler != null) {
            toggleFullScreenHandler.OnChange();
        }
    }
}
