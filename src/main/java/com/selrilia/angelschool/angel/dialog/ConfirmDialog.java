package com.selrilia.angelschool.angel.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;


/**
 * Title, message and two buttons. Cancel only closes; the confirm button closes and then calls
 * the OnNextListener, which may be set after show().
 */
public class ConfirmDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvNext;
    private OnNextListener onNextListener;

    public interface OnNextListener {
        void next();
    }

    public static ConfirmDialog newInstance(String title, String msg) {
        return newInstance(title, msg, "确定");
    }

    /**
     * @param btn text of the confirm button, e.g. "呼叫"
     */
    public static ConfirmDialog newInstance(String title, String msg, String btn) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("btn", btn);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvNext = (TextView) view.findViewById(R.id.tv_next);

        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        // An empty title hides the title line, so only the message shows (e.g. a phone number).
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMsg.setText(bundle.getString("msg"));
        if (!TextUtils.isEmpty(bundle.getString("btn"))) {
            tvNext.setText(bundle.getString("btn"));
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onNextListener != null) {
                    onNextListener.next();
                }
            }
        });
        return view;
    }
}
