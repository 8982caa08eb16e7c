package com.selrilia.angelschool.angel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.DownloadListActivity;
import com.selrilia.angelschool.angel.utils.DeviceUtil;

/**
 * Download entry of the personal centre. It offers the list of files already downloaded, which
 * plays them offline.
 */
public class SelectDownloadDialog extends DialogFragment {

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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        window.setLayout(dm.widthPixels - DeviceUtil.dpToPx(40), getDialog().getWindow().getAttributes().height);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f; //黑暗度
        window.setAttributes(params);
    }
}
