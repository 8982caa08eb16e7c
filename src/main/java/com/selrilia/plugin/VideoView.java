package com.selrilia.plugin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以指定显示大小的 VideoView（全屏与正常播放之间切换）
 */
public class VideoView extends android.widget.VideoView {
    private int videoWidth;
    private int videoHeight;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按给定的宽高显示视频
     */
    public void setVideoScale(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
