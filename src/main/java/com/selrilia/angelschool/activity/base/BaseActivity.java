/*
 * Shared activity base that adjusts the requested orientation on creation, wires a toolbar with a
 * custom title view and a back arrow that finishes the activity, and keeps one progress dialog
 * that showAlert shows and hidenAlert dismisses. initHToolBar must run after the subclass has set
 * its content view, because it looks up the toolbar views there. setTitleName does nothing until
 * that lookup has filled the title field.
 */
package com.selrilia.angelschool.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.utils.DeviceUtil;

public class BaseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView title;
    private ProgressDialog prodialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is handed to the system only when DeviceUtil.getScreenSize() exceeds 4.6;
        // otherwise the current request is left as it is. This runs before super.onCreate.
        if (DeviceUtil.getScreenSize() > 4.6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onCreate(savedInstanceState);
    }

    public void initHToolBar(String titleName) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            // The built-in title is blanked so only the text in the custom toolbar_title view
            // shows.
            toolbar.setTitle("");
            title.setText(titleName);

            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.mipmap.back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTitleName(String titleName) {
        if (title != null)
            title.setText(titleName);
    }

    public static ProgressDialog createDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(msg))
            dialog.setMessage(msg);
        return dialog;
    }

    /**
     * Each call builds a new dialog and overwrites prodialog, so hidenAlert dismisses only the one
     * shown most recently.
     */
    public void showAlert(Context context, String msg) {
        prodialog = createDialog(context,msg);
        if (prodialog != null)
            prodialog.show();
    }

    public void hidenAlert() {
        if (prodialog != null && prodialog.isShowing())
            prodialog.dismiss();
    }
}
