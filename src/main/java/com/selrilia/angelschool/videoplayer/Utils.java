package com.selrilia.angelschool.videoplayer;

import java.io.File;

/**
 * 视频预缓存的工具方法
 */
public class Utils {

    /**
     * 删除目录下的缓存文件（不删目录本身）
     */
    public static void clearCacheFile(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
