package com.selrilia.angelschool.videoplayer;

import android.os.Environment;

/**
 * 视频预缓存的常量
 */
public class C {

    /**
     * 预缓存文件所在的目录（外部存储下）
     */
    public static String getBufferDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/angelschool/videobuffer";
    }
}
