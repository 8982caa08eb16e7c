/*
 * Plays a single MP4 video in an embedded player and offers asking a question and saving the video
 * locally. The newInstance overloads pack the URL, screen size, optional title and download flag
 * into the arguments, and onCreate turns them into a one-entry VideoInfo list. onCreateView sizes
 * the player to a third of the screen height, loads the list paused, and wires up the play
 * overlay, the ask button and the full-screen toggle. downLoadVideo saves to the download folder
 * under the title plus ".mp4", the same path onCreateView checks to mark the button. The player is
 * paused in onPause and released in onDestroy.
 */
package com.selrilia.angelschool.angel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.AskActivity;
import com.selrilia.angelschool.angel.activity.base.BaseVideoFragmentActivity;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.dialog.DownloadingDialog;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoFragment extends Fragment {

    private ImageView ivPlay;
    /**
     * Created in onCreateView and used again by the click handlers, onPause and onDestroy, which
     * all expect it to be set.
     */
    private VideoRootFrame mPlayer;
    private Button btnAsk;
    private Button downloadBtn;
    private int currentTime111 = -1;

    private String title = "";
    private String url;
    /**
     * The download button shows only when this is true and SharePreUtils.getHasBuy returns "1".
     */
    private boolean isShowDown;
    /**
     * Screen size in pixels from the caller; the inline player takes the full width and a third of
     * the height, and full screen swaps the two.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Holds the single stream built in onCreate, which play(List) receives.
     */
    private List<VideoInfo> mVideoInfoList;

    /**
     * Same as the titled overload but stores no "title" key, so onCreate reads no title from the
     * arguments.
     */
    public static VideoFragment newInstance(String button_url, int screen_width, int screen_height, boolean button_show) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("url", button_url);
        args.putInt("width", screen_width);
        args.putInt("height", screen_height);
        args.putBoolean("isShowDown", button_show);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title doubles as the local file name; onCreate reads every value back by the same key
     * strings, so the keys here and there must match.
     */
    public static VideoFragment newInstance(String button_title, String button_url, int screen_width, int screen_height, boolean button_show) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("title", button_title);
        args.putString("url", button_url);
        args.putInt("width", screen_width);
        args.putInt("height", screen_height);
        args.putBoolean("isShowDown", button_show);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        // The URL goes both into the VideoInfo and into the url field, which downLoadVideo uses as
        // the request address.
        String url = getArguments().getString("url");
        mScreenWidth = getArguments().getInt("width");
        mScreenHeight = getArguments().getInt("height");
        isShowDown = getArguments().getBoolean("isShowDown");
        mVideoInfoList = new ArrayList<>();
        // One MP4 entry with a fixed quality label, so the player gets no choice of quality.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.description = "标清";
        videoInfo.type = VideoInfo.VideoType.MP4;
        videoInfo.url = url;
        this.url = url;
        mVideoInfoList.add(videoInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);

        mPlayer = (VideoRootFrame) view.findViewById(R.id.video_player);

        downloadBtn = (Button) view.findViewById(R.id.btn_download);
        if (isShowDown) {
            // The purchase value is read only when the view is built, so a later change shows only
            // after the view is created again.
            if ("1".equals(SharePreUtils.getHasBuy(getActivity()))) {
                downloadBtn.setVisibility(View.VISIBLE);
                // Same path that downLoadVideo builds; a file already there switches the button to
                // its downloaded label.
                String installUrl = AppConfig.getDownloadPath(getActivity()) + "/" + title + ".mp4";
                File file = new File(installUrl);
                if (file != null && file.exists()) {
                    downloadBtn.setText("已下载");
                }
            } else {
                downloadBtn.setVisibility(View.GONE);
            }
        } else {
            downloadBtn.setVisibility(View.GONE);
        }

        btnAsk = (Button) view.findViewById(R.id.btn_ask);
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AskActivity.class);
                startActivity(intent);
            }
        });

        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // play() with no arguments starts the list loaded below; the overlay is hidden
                // once playback is asked for.
                mPlayer.play();
                ivPlay.setVisibility(View.GONE);
            }
        });

        // Inline size: for a 1080x1920 screen the player becomes 1080 wide and 640 high.
        ViewGroup.LayoutParams layoutParams = mPlayer.getLayoutParams();
        layoutParams.height = mScreenHeight / 3;
        layoutParams.width = mScreenWidth;
        mPlayer.setLayoutParams(layoutParams);
        mPlayer.play(mVideoInfoList);
        mPlayer.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                // The host activity must be a BaseVideoFragmentActivity, or this cast throws
                // ClassCastException when full screen is toggled.
                BaseVideoFragmentActivity activity = ((BaseVideoFragmentActivity) getActivity());
                boolean isfullScreen = mPlayer.isFullScreen();
                activity.setFullScreen(isfullScreen);
                ViewGroup.LayoutParams params = mPlayer.getLayoutParams();
                if (isfullScreen) {
                    // Full screen assumes the device has turned sideways: stored 1080x1920 gives a
                    // player 1920 wide and 1080 high.
                    params.width = mScreenHeight;
                    params.height = mScreenWidth;
                } else {
                    params.height = mScreenHeight / 3;
                    params.width = mScreenWidth;
                }
                mPlayer.setLayoutParams(params);
            }
        });
        // The list is handed to the player and then paused, so nothing plays until the overlay tap
        // calls play().
        mPlayer.pause();
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadVideo();
            }
        });

        return view;
    }

    /**
     * Shows the progress dialog first, then either downloads url to the title-based path or, when
     * that file exists, shows a toast and closes the dialog at once.
     */
    private void downLoadVideo() {
        final DownloadingDialog dialog = DownloadingDialog.newInstance();
        dialog.show(getActivity().getSupportFragmentManager(), "VideoFragment");
        final String installUrl = AppConfig.getDownloadPath(getActivity()) + "/" + title + ".mp4";
        File file = new File(installUrl);
        if (!file.exists()) {
            RequestParams params = new RequestParams(url);
            params.setSaveFilePath(installUrl);
            params.setAutoRename(true);
            // Lets cancel() stop the transfer promptly; the returned Cancelable is kept for the
            // dialog's cancel handler.
            params.setCancelFast(true);
            final Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    ToastUtils.shotMsg(getActivity(), "下载完成");
                    // Marks the button the same way onCreateView does for a file that already
                    // exists.
                    downloadBtn.setText("已下载");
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
                public void onLoading(long l, long current, boolean b) {
                    // Passes the total and downloaded byte counts to the dialog's progress
                    // display.
                    dialog.setProgressData(l, current);
                }
            });
            dialog.setOnDownloadListener(new DownloadingDialog.OnDownloadListener() {
                @Override
                public void pause(boolean b) {

                }

                @Override
                public void cannel() {
                    cancelable.cancel();
                    File file = new File(installUrl + ".tmp");
                    if (file.exists()) {
                        file.delete();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            if (file.exists()) {
                ToastUtils.shotMsg(getActivity(), "本地已存在该文件");
                dialog.dismiss();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // onResume does not restart playback, so the video stays paused after the fragment
        // returns.
        mPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        // Frees the player before the fragment is torn down; nothing touches mPlayer after this.
        mPlayer.release();
        super.onDestroy();

    }

    /**
     * A subclass may return another layout, which must still contain video_player, btn_download,
     * btn_ask and iv_play, since onCreateView looks them up without null checks.
     */
    protected int getContentViewLayoutID() {
        return R.layout.fragment_video;
    }
}
