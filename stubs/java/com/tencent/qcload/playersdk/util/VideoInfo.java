// Stand-in for the Tencent video player SDK: one source of a video.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {

    public enum VideoType {
        MP4
    }

    public String description;
    public String url;
    public VideoType type;
}
