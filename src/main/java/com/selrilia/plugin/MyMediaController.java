package com.selrilia.plugin;

import android.content.Context;
import android.widget.MediaController;

/**
 * 视频播放控制条
 */
public class MyMediaController extends MediaController {

    public MyMediaController(Context context) {
        super(context);
    }
}
