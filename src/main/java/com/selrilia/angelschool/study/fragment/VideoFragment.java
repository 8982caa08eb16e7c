/*
 * Plays one MP4 video whose address arrives through the fragment arguments, inside the
 * VideoRootFrame player view found in this fragment's layout. newInstance stores the URL, onCreate
 * wraps it in a one-entry VideoInfo list, and onCreateView inflates the layout, starts playback of
 * that list and links the player's full-screen toggle to the host activity's orientation.
 * onDestroy releases the player held in mPlayer.
 */
package com.selrilia.angelschool.study.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {


    /**
     * Built once in onCreate and replayed by every onCreateView, so a recreated view plays the
     * same single source.
     */
    private List<VideoInfo> mVideoInfoList;
    /**
     * Player from the most recent view; onCreateView and onDestroy both release it.
     */
    private VideoRootFrame mPlayer;

    /**
     * Use this factory: onCreate reads the "url" argument and expects the arguments bundle to
     * exist.
     */
    public static VideoFragment newInstance(String url) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getArguments().getString("url");
        mVideoInfoList = new ArrayList<>();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.description = "标清";
        videoInfo.type = VideoInfo.VideoType.MP4;
        videoInfo.url = url;
        mVideoInfoList.add(videoInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fragment instance can inflate its view more than once, so a player from an earlier
        // view is released before the new one replaces it.
        if (mPlayer != null) {
            mPlayer.release();
        }
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mPlayer = (VideoRootFrame) view.findViewById(R.id.video_player);
        mPlayer.play(mVideoInfoList);
        mPlayer.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                // Only a CourseDetailActivity host reacts; it receives the negation of the
                // player's current full-screen state.
                if (mContext instanceof CourseDetailActivity) {
                    ((CourseDetailActivity) mContext).setScreenLandSpace(!mPlayer.isFullScreen());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Expects onCreateView to have run so that mPlayer is set.
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_video_study;
    }

    @Nullable
    @Override
    protected View getLoadingTargetView() {
        // Returning null offers no view as a loading target.
        return null;
    }


}
