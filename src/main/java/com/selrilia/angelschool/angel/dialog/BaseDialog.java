package com.selrilia.angelschool.angel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.selrilia.angelschool.angel.utils.DeviceUtil;

/**
 * The window of the angel dialogs: no title and dimmed behind; unless a dialog says otherwise, the
 * screen's width less 40dp, as high as its content, and closed by a tap outside.
 */
public abstract class BaseDialog extends DialogFragment {

    /** Whether a tap outside closes the dialog. */
    protected boolean cancelsOnTouchOutside() {
        return true;
    }

    /** Sizes (and places) the window. */
    protected void layOut(Window window, DisplayMetrics dm) {
        window.setLayout(dm.widthPixels - DeviceUtil.dpToPx(40), window.getAttributes().height);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelsOnTouchOutside());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        layOut(window, dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f; //黑暗度
        window.setAttributes(params);
    }
}
