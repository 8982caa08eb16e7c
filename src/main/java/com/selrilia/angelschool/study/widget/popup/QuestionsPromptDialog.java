package com.selrilia.angelschool.study.widget.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

/**
 * 答题提示：显示题目的提示文字（可含HTML），只有一个“知道了”按钮
 */
public class QuestionsPromptDialog extends DialogFragment {

    public static QuestionsPromptDialog newInstance(String hints) {
        QuestionsPromptDialog dialog = new QuestionsPromptDialog();
        Bundle args = new Bundle();
        args.putString("hints", hints);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String hints = getArguments().getString("hints");
        return new AlertDialog.Builder(getActivity())
                .setTitle("答题提示")
                .setMessage(hints == null ? "" : Html.fromHtml(hints))
                .setPositiveButton("知道了", null)
                .create();
    }
}
