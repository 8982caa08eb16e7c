package com.selrilia.angelschool.angel.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;


/**
 * Progress of one file download. The caller runs the download, feeds setProgressData and
 * dismisses the dialog; the buttons only report pause and cancel through OnDownloadListener.
 * Back and outside taps do not close it, so the caller's dismiss always finds it attached.
 */
public class DownloadingDialog extends BaseDialog {

    private ProgressBar pbProgress;
    private TextView tvProgress;
    private TextView tvPause;
    private TextView tvCancel;
    private boolean paused;
    private long total;
    private long current;
    private OnDownloadListener onDownloadListener;

    public interface OnDownloadListener {
        /**
         * @param b true when the user paused, false when the user resumed
         */
        void pause(boolean b);

        void cannel();
    }

    public static DownloadingDialog newInstance() {
        return new DownloadingDialog();
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * May arrive before the view exists; the last values are kept and shown once it does.
     */
    public void setProgressData(long total, long current) {
        this.total = total;
        this.current = current;
        showProgress();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_downloading, container, false);
        pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        tvPause = (TextView) view.findViewById(R.id.tv_pause);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        pbProgress.setMax(100);
        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paused = !paused;
                tvPause.setText(paused ? "继续" : "暂停");
                if (onDownloadListener != null) {
                    onDownloadListener.pause(paused);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller cancels the transfer and dismisses the dialog. Without a listener
                // there is nothing to cancel, so the dialog just closes.
                if (onDownloadListener != null) {
                    onDownloadListener.cannel();
                } else {
                    dismiss();
                }
            }
        });
        showProgress();
        return view;
    }

    private void showProgress() {
        if (pbProgress == null) return;
        // An unknown total (0 or less) shows 0%.
        int percent = total > 0 ? (int) (current * 100 / total) : 0;
        pbProgress.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    @Override
    protected boolean cancelsOnTouchOutside() {
        return false;
    }
}
