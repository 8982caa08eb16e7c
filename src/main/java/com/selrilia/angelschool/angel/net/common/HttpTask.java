/*
 * Sends one HTTP request through xUtils as soon as a subclass is constructed, and turns the reply
 * into callback events. The constructor picks GET or POST, and then one of four senders depending
 * on whether the callback is a cache callback. Each sender asks the subclass for params, sends
 * them, and routes replies to onMySucess or onMyError. onMySucess reads the JSON envelope (status,
 * data, msg), passes the chosen text to the subclass parser, and passes the Result to the
 * callback. onMyError dismisses the shared progress dialog and shows a default toast unless the
 * callback claims the error.
 */
package com.selrilia.angelschool.angel.net.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Description:all of httprequest is based on that。
 */
public abstract class HttpTask<T> {

    /**
     * Built only when a non-empty msg was given; successDo and onMyError both dismiss it after a
     * null check.
     */
    private Dialog dialog;
    // Set when onStart has already told a cache callback that the device is offline.
    private boolean offlineReported;
    /**
     * Its runtime type (CacheCallback, MsgCallback or plain) selects the sender in onStart and the
     * message handling in onMySucess.
     */
    HttpCallBack.CommonCallback callback;
    NetType netType;
    private boolean hideMessage = false; // whether to show toast of 'msg'

    /**
     * The request starts inside the constructor, so onGetParamsInBackground runs before any
     * subclass field initializer or constructor body and must not depend on state set there.
     */
    public HttpTask(NetType netType, Context context, String msg, HttpCallBack.CommonCallback callBack) {
        onStart(netType, context, msg, callBack);
    }

    /**
     * With no context and an empty msg, no progress dialog is built.
     */
    public HttpTask(NetType netType, HttpCallBack.CommonCallback callBack) {
        onStart(netType, null, "", callBack);
    }

    public HttpTask(NetType netType, boolean hideMessage, HttpCallBack.CommonCallback callBack) {
        // Must be assigned before onStart, because the request is sent from inside the
        // constructor.
        this.hideMessage = hideMessage;
        onStart(netType, null, "", callBack);
    }

    /**
     * the Request by two classes：GET and POST ，
     * @param netType net type
     * @param context activity context
     * @param msg show message
     * @param callBack CommonCallback for display result
     */
    private void onStart(NetType netType, Context context, String msg, HttpCallBack.CommonCallback callBack) {
        // Stored first because onMyError and the network callbacks read both fields.
        this.netType = netType;
        this.callback = callBack;

        try {
            switch (netType) {
                case POST:
                    // A cache callback still sends the request when offline, so xUtils can deliver
                    // the cached response; offlineReported keeps the later network error from
                    // being reported a second time.
                    if (callback instanceof HttpCallBack.CacheCallback) {
                        if (!DeviceUtil.isNetworkAvailable()) {
                            offlineReported = true;
                            onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                        } else if (!TextUtils.isEmpty(msg)) {
                            // context must be non-null whenever msg is non-empty, because
                            // ProgressDialog is built from it.
                            dialog = buildDialog(context, msg);
                            dialog.show();
                        }
                        postCache();
                    } else {
                        // A plain callback gets NETWORK_UNAVAILABLE while offline, and nothing is
                        // sent.
                        if (!DeviceUtil.isNetworkAvailable()) {
                            onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                dialog = buildDialog(context, msg);
                                dialog.show();
                            }
                            post();
                        }
                    }
                    break;
                case GET:
                    if (callback instanceof HttpCallBack.CacheCallback) {
                        if (!DeviceUtil.isNetworkAvailable()) {
                            offlineReported = true;
                            onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                        } else if (!TextUtils.isEmpty(msg)) {
                            dialog = buildDialog(context, msg);
                            dialog.show();
                        }
                        getCache();
                    } else {
                        if (!DeviceUtil.isNetworkAvailable()) {
                            onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                dialog = buildDialog(context, msg);
                                dialog.show();
                            }
                            get();
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            // Only onGetParamsInBackground throws here; the request is then not sent and the
            // callback receives WRONG_DATA.
            onMyError(ErrorStatus.WRONG_DATA, false);
            e.printStackTrace();
        }

    }


    /**
     * Builder dialog after start request
     */
    private Dialog buildDialog(Context context, String msg) {
        // Touching outside does not close it; it stays open until a success or error path
        // dismisses it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (msg != null)
            dialog.setMessage(msg);
        return dialog;
    }

    /**
     * the proxy of GET with cache
     */
    private void getCache() throws JSONException {
        HttpRequestParams params = onGetParamsInBackground();
        Callback.CacheCallback cacheCallback = new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // An empty cache entry is skipped rather than reported as NULL_DATA.
                if (!TextUtils.isEmpty(result)) {
                    // isCache true keeps onMyError from toasting and from forwarding FAILURE for
                    // stored content.
                    onMySucess(result, true);
                }
                // Returning false tells xUtils not to rely on the cached text, so the network
                // request still runs and onSuccess may deliver a second, fresh result.
                return false;
            }

            @Override
            public void onSuccess(String res) {
                onMySucess(res, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures while the device is offline are reported as NETWORK_UNAVAILABLE,
                // unless onStart already did.
                if (DeviceUtil.isNetworkAvailable()) {
                    onMyError(ErrorStatus.SERVER_ERROR, false);

                } else if (!offlineReported) {
                    onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        x.http().get(params, cacheCallback);
    }

    /**
     * the proxy of GET
     */
    private void get() throws JSONException {
        HttpRequestParams params = onGetParamsInBackground();
        Callback.CommonCallback commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                onMySucess(res, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure while the device reports a network counts as a server error; otherwise
                // it counts as loss of network.
                if (DeviceUtil.isNetworkAvailable()) {
                    onMyError(ErrorStatus.SERVER_ERROR, false);
                } else {
                    onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        };
        x.http().get(params, commonCallback);
    }

    /**
     * the proxy of POST
     */
    private void post() throws JSONException {
        HttpRequestParams params = onGetParamsInBackground();
        Callback.CommonCallback commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                onMySucess(res, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (DeviceUtil.isNetworkAvailable()) {
                    onMyError(ErrorStatus.SERVER_ERROR, false);
                } else {
                    onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().post(params, commonCallback);
    }

    /**
     * the proxy of POST with cache
     */
    private void postCache() throws JSONException {
        HttpRequestParams params = onGetParamsInBackground();
        Callback.CacheCallback cacheCallback = new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                if (!TextUtils.isEmpty(result)) {
                    onMySucess(result, true);
                }
                return false;
            }

            @Override
            public void onSuccess(String res) {
                onMySucess(res, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (DeviceUtil.isNetworkAvailable()) {
                    onMyError(ErrorStatus.SERVER_ERROR, false);
                } else if (!offlineReported) {
                    onMyError(ErrorStatus.NETWORK_UNAVAILABLE, false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        };
        x.http().post(params, cacheCallback);
    }

    /**
     * the params of request
     */
    public abstract HttpRequestParams onGetParamsInBackground() throws JSONException;

    /**
     * on Success
     */
    private void onMySucess(String resultStr, boolean isCache) {
        // Set before any check, so the raw text is available to the callback on both success and
        // error.
        callback.setJsonStr(resultStr);
        try {
            if (TextUtils.isEmpty(resultStr)) {
                onMyError(ErrorStatus.NULL_DATA, isCache);
            } else {
                // A top-level JSON array has no envelope and is parsed whole.
                if (resultStr.startsWith("[")) {
                    HttpCallBack.Result result = onParseDataInBackground(resultStr);
                    successDo(result);
                } else {

                    JSONObject jsonObject = new JSONObject(resultStr);
                    // When msg equals this one fixed server text, the user gets a long toast, the
                    // callback gets FAILURE and rectHome broadcasts the logout action; no data is
                    // parsed.
                    if (jsonObject.has("msg")&&"您已在其他设备上登陆，一个账号只能在一个设备上登陆".equals(jsonObject.getString("msg"))) {
                        ToastUtils.longMsg(MyApplication.CONTEXT,"您已在其他设备上登陆，一个账号只能在一个设备上登陆");
                        onMyError(ErrorStatus.FAILURE, isCache);
                        rectHome();
                    } else {
                        if (jsonObject.has("status")) {
                            if ("success".equals(jsonObject.getString("status"))) {
                                // Example: {"status":"success","data":{"id":1},"msg":"ok"} passes
                                // the text of data to onParseDataInBackground, and a MsgCallback
                                // then receives onSuccessMsg("ok"). Without a data key, the whole
                                // response is parsed.
                                if (jsonObject.has("data")) {
                                    HttpCallBack.Result result = onParseDataInBackground(jsonObject.getString("data"));
                                    successDo(result);
                                } else {
                                    HttpCallBack.Result result = onParseDataInBackground(resultStr);
                                    successDo(result);
                                }

                                // The message is delivered after the data, and only when it is
                                // non-empty.
                                if (callback instanceof HttpCallBack.MsgCallback) {
                                    if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                        String message = jsonObject.getString("msg");
                                        ((HttpCallBack.MsgCallback) callback).onSuccessMsg(message);
                                    }

                                }
                            } else {
                                // FAILURE is reported before the message. A MsgCallback receives
                                // msg even when it is empty. Other callbacks get a toast only for
                                // a non-empty msg with hideMessage false, and this toast appears
                                // for cached replies too.
                                onMyError(ErrorStatus.FAILURE, isCache);
                                if (callback instanceof HttpCallBack.MsgCallback) {
                                    if (jsonObject.has("msg")) {
                                        String message = jsonObject.getString("msg");
                                        ((HttpCallBack.MsgCallback) callback).onFailMsg(message);
                                    }
                                } else {
                                    if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg")) && !hideMessage) {
                                        Toast.makeText(MyApplication.CONTEXT, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }
                        } else {
                            // A response without status is treated as bare data.
                            HttpCallBack.Result result = onParseDataInBackground(resultStr);
                            successDo(result);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Catches malformed JSON as well as any JSONException thrown by
            // onParseDataInBackground.
            onMyError(ErrorStatus.WRONG_DATA, isCache);
            e.printStackTrace();
        }
    }

    private void rectHome() {
        // Sends an app-wide broadcast with this action; only receivers registered for it react.
        Intent home=new Intent("Intent.action.showLoginout");
        MyApplication.CONTEXT.sendBroadcast(home);
    }

    /**
     * to do the callback that on Success
     */
    private void successDo(HttpCallBack.Result result) {
        // Called on every success, so with a cache callback the first result, cached or fresh,
        // closes the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null Result is dropped silently: the callback gets neither success nor error.
        if (result != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * parseing data in background
     */
    public abstract HttpCallBack.Result onParseDataInBackground(String s) throws JSONException;


    /**
     * the method of Error
     */
    private void onMyError(ErrorStatus errorStatus, boolean isCache) {
        // Every error path closes the dialog first.
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (errorStatus) {
            case NETWORK_UNAVAILABLE:
                // A true return from onError means the callback handled the error and suppresses
                // the toast; toasts are also skipped for cached replies.
                if (!callback.onError(ErrorStatus.NETWORK_UNAVAILABLE)) {
                    if (!isCache)
                        Toast.makeText(MyApplication.CONTEXT, "无网络，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case FAILURE:
                // FAILURE never toasts here and reaches the callback only for fresh replies; the
                // return value of onError is ignored.
                if (!isCache)
                    callback.onError(ErrorStatus.FAILURE);
                break;
            case NULL_DATA:
                if (!callback.onError(ErrorStatus.NULL_DATA)) {
                    if (!isCache)
                        Toast.makeText(MyApplication.CONTEXT, "数据返回为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case WRONG_DATA:
                if (!callback.onError(ErrorStatus.WRONG_DATA)) {
                    if (!isCache)
                        Toast.makeText(MyApplication.CONTEXT, "数据解析异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case SERVER_ERROR:
                if (!callback.onError(ErrorStatus.SERVER_ERROR)) {
                    if (!isCache)
                        Toast.makeText(MyApplication.CONTEXT, "请求服务器异常", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


}
