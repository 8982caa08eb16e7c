/*
 * Lists the media files found in the app's download directory and opens a tapped item in the video
 * or audio player. onCreate makes sure the directory exists, then scans it. getLocalFileNames
 * rebuilds downloadFileList and copies it into the adapter, and a pull-down runs the same scan
 * again. The adapter is created in createAdapter, and the scan fills it, so createAdapter must run
 * before the first scan. A pull-up loads nothing, because one scan already returns every file.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.DownloadAdapter;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.bean.DownloadFile;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseStaggeredActivity implements OnItemClickListener<DownloadFile> {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DownloadListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Rebuilt on every scan. It is cleared first, so repeated pull-downs do not duplicate entries.
     */
    private List<DownloadFile> downloadFileList;
    private DownloadAdapter adapter;

    public DownloadListActivity() {
        downloadFileList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("我的下载列表");
        createDir();
        getLocalFileNames();
    }

    private void createDir() {
        File file = new File(AppConfig.getDownloadPath(this));
        if (!file.exists()) {
            // mkdir creates only the last path segment, so the parent directories must already
            // exist.
            file.mkdir();
        }
    }


    private void getLocalFileNames() {
        File file = new File(AppConfig.getDownloadPath(this));

        if (file.exists()) {
            File[] f = file.listFiles();
            downloadFileList.clear();
            for (int i = 0; i < f.length; i++) {
                DownloadFile downloadFile = new DownloadFile();
                downloadFile.setFileName(f[i].getName());
                // File names are "chapter@section@name"
                String[] data = f[i].getName().split("@");
                if (data.length >= 3) {
                    downloadFile.setChapterTitle(data[0]);
                    downloadFile.setSectionTitle(data[1]);
                    downloadFile.setName(data[2]);
                } else {
                    downloadFile.setName(f[i].getName());
                }
                downloadFileList.add(downloadFile);
            }
            // The adapter is always cleared, then refilled when files were found. Both branches
            // end the refresh.
            if (downloadFileList.size() > 0) {
                adapter.clear();
                adapter.addAll(downloadFileList);
                onRefreshFinish(false);
                list.onRefreshComplete();
            } else {
                adapter.clear();
                onRefreshFinish(false);
                list.onRefreshComplete();
            }
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new DownloadAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "DownloadListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(PullToRefreshBase<RecyclerView> refreshView) {
        getLocalFileNames();
    }

    @Override
    protected void onPullUp(PullToRefreshBase<RecyclerView> refreshView) {
        // No request is made here. The flag is always false, and the refresh indicator is released
        // so it does not stay spinning.
        onRefreshFinish(false);
        list.onRefreshComplete();
    }

    @Override
    public void onItemClick(DownloadFile data, int position) {
        // The type is chosen only by the file extension, and the check is case-sensitive. The full
        // path is rebuilt from the download directory, because downloadFile keeps only the bare
        // file name.
        if (data.getFileName().endsWith(".mp4")) {
            VideoPlayActivity.startActivity(this, AppConfig.getDownloadPath(this) + "/" + data.getFileName());
        } else if (data.getFileName().endsWith(".mp3")) {
            AudioPlayActivity.startActivity(this, AppConfig.getDownloadPath(this) + "/" + data.getFileName());
        } else {
            ToastUtils.shotMsg(this, "无效的播放类型");
        }
    }

    @Override
    public void onSubItemClick(DownloadFile data, int position, int resId) {

    }
}
