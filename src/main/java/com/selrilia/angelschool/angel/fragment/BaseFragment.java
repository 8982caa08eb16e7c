/*
 * Base class for fragments in this app, providing a single progress dialog and a toolbar built
 * from the fragment's own layout. showAlert creates a dialog through BaseActivity.createDialog
 * only when none is held, and hidenAlert dismisses it and clears the field so the next showAlert
 * can create another. Both initHToolBar overloads look up the toolbar and title views, install the
 * toolbar as the host activity's action bar and make the back icon finish that activity. The
 * context passed in must be a BaseActivity, since it is cast to one. The second overload also
 * places an image into the v_right container, and a tap on it calls the overridable clickRight.
 * setTitleName changes the title only after an initHToolBar call has found the title view.
 */
package com.selrilia.angelschool.angel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;

public class BaseFragment extends Fragment {
    private Toolbar toolbar;
    private TextView title;
    private ProgressDialog prodialog;
    public LinearLayout rightView;


    /**
     * alert message
     *
     * @param msg alert message
     */
    public void showAlert(Context context, String msg) {
        // Only the first call creates and shows a dialog; later calls change nothing
        // until hidenAlert clears the field.
        if (prodialog == null) {
            // createDialog may return null, in which case the field stays null and the next
            // showAlert tries again.
            prodialog = BaseActivity.createDialog(context, msg);
            if (prodialog != null) {
                if (!prodialog.isShowing()) {
                    prodialog.show();
                }
            }
        }

    }

    /**
     * hiden alert message
     */
    public void hidenAlert() {
        if (prodialog != null) {
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so showAlert can always build a fresh
            // dialog afterwards.
            prodialog = null;
        }
    }

    /**
     * initTitleBar
     */
    public void initHToolBar(final Context context, View view, String titleName) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        title = (TextView) view.findViewById(R.id.toolbar_title);

        // The layout may have no toolbar; then nothing is set up and title stays as found, which
        // may be null.
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
            title.setText(titleName);
            ((BaseActivity) context).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Empty hook called when the right-hand view from the four-argument initHToolBar is tapped;
     * subclasses override it to act.
     */
    protected void clickRight() {

    }
    /**
     * initTitleBar
     */
    public void initHToolBar(final Context context,View view, String titleName, int rightRes) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        title = (TextView) view.findViewById(R.id.toolbar_title);


        // The image fills its container and is stretched with FIT_XY to the container's shape.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(rightRes);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        rightView = (LinearLayout) view.findViewById(R.id.v_right);
        if (rightView != null) {
            // Each call appends one more image to the container, so calling this overload twice on
            // the same view shows two images.
            rightView.addView(imageView);
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRight();
                }
            });
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
            title.setText(titleName);
            ((BaseActivity) context).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * setTitle
     *
     * @param titleName
     */
    public void setTitleName(String titleName) {
        // title is null until an initHToolBar call has run on a layout with a toolbar_title view,
        // so calls before that do nothing.
        if (title != null) {
            title.setText(titleName);
        }
    }


}
