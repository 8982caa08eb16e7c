package com.selrilia.angelschool.angel.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.DownloadListActivity;

/**
 * Download entry of the personal centre. It offers the list of files already downloaded, which
 * plays them offline.
 */
public class SelectDownloadDialog extends BaseDialog {

    public static SelectDownloadDialog newInstance() {
        return new SelectDownloadDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same title, message and two-button layout as ConfirmDialog.
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("下载");
        ((TextView) view.findViewById(R.id.tv_msg)).setText("已下载的视频和音频可在“我的下载”中离线播放。");
        TextView tvNext = (TextView) view.findViewById(R.id.tv_next);
        tvNext.setText("我的下载");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadListActivity.startActivity(getActivity());
                dismiss();
            }
        });
        return view;
    }
}
