/*
 * Wraps an optional progress dialog around a request's lifecycle: onStart shows it, and onSuccess
 * and onError dismiss it. Subclasses that override these hooks must call super to keep the dialog
 * in step. With the no-argument constructor or a null context, mDialog stays null, so showing and
 * dismissing do nothing.
 */
package com.selrilia.angelschool.study.net.request;

import android.app.ProgressDialog;
import android.content.Context;

public class RequestCallback<T> {

    private ProgressDialog mDialog;

    public RequestCallback() {

    }

    public RequestCallback(Context context, String msg) {
        this(context, msg, false);
    }

    public RequestCallback(Context context, String msg, boolean canceledOnTouchOutside) {
        if (context != null) {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage(msg);
            mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    protected void onStart() {
        showDialog();
    }

    protected void onSuccess(RequestTask.Result result) {
        dismissDialog();
    }

    protected void onError(RequestTask.Result result) {
        dismissDialog();
    }
}
