/*
 * Wraps the app-level HTTP calls made around a launch of the client: a one-time install
 * registration that yields a client id, open and close reports, and a fetch of the launch-page
 * advert list. getClientId and getAdList each build an anonymous HttpTask that supplies request
 * parameters and turns the response into an HttpCallBack.Result for the caller. openClient and
 * closeClient call xUtils directly and report nothing back to the caller. The two are tied through
 * a log_id that openClient stores in SharePreUtils and closeClient sends, so a close only carries
 * a fresh id if an earlier open response stored one.
 */
package com.selrilia.angelschool.angel.net;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.Advert;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 类描述：开启App客户端（打开、获取其他信息）
 */

public class ClientTask {
    /**
     * 采用APP安装接口，会向唯一标识上报设备信息和渠道信息，后台或返回结果唯一标识。
     */
    public static void getClientId(HttpCallBack.CommonCallback<String> callback) {
        // No reference to the task is kept here; the request and both overrides below are driven
        // from inside HttpTask, and the parsed Result reaches the caller through callback.
        new HttpTask<String>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                // The response is parsed as plain JSON, not decrypted; org.json's getString throws
                // JSONException when client_id is missing, so the exception leaves this method
                // instead of a Result.
                String client_id = new JSONObject(jsonStr).getString("client_id");
                return new HttpCallBack.Result<>(client_id);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.app.example/api/app/init/install");
                // device_id, version, resolution and device_info all come from DeviceUtil at
                // request time; channel is the same fixed code that openClient sends.
                params.addBodyParameter("device_id", DeviceUtil.getUniqueNumber());
                params.addBodyParameter("os", "android");
                params.addBodyParameter("version", DeviceUtil.getVersionName());
                // Sent as width*height, e.g. a 1080 by 1920 screen gives the value 1080*1920.
                params.addBodyParameter("resolution", DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight());
                params.addBodyParameter("device_info", DeviceUtil.getCsInfo());
                params.addBodyParameter("channel", "36e18idp80ct00e1");
                return params;
            }
        };
    }

    /**
     * 每次访问App都需要调用此接口上报此次打开行为，获取返回的日志log_id。
     */
    public static void openClient() {
        // loc, lon and lat are read from SharePreUtils when the call is made, so they carry
        // whatever values were stored last.
        HttpRequestParams params = new HttpRequestParams("http://api.app.example/api/app/client/open");
        params.addBodyParameter("loc", SharePreUtils.getAddr(MyApplication.CONTEXT));
        params.addBodyParameter("lon", SharePreUtils.getLon(MyApplication.CONTEXT));
        params.addBodyParameter("lat", SharePreUtils.getLat(MyApplication.CONTEXT));
        params.addBodyParameter("channel", "36e18idp80ct00e1");
        // Issued through xUtils directly rather than HttpTask, so the caller gets no callback and
        // learns nothing of success or failure.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // log_id is stored only when status is exactly "success" and the key exists;
                    // otherwise the previously stored value stays, and closeClient will send that
                    // one.
                    if ("success".equals(status) && jsonObject.has("log_id")) {
                        SharePreUtils.setLogId(MyApplication.CONTEXT, jsonObject.getString("log_id"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing status is only printed; no log_id is saved.
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion are all ignored, so a failed open simply
            // leaves no new log_id behind.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * App关闭时需要调用此接口，日志标识为打开时获取的log_id，二者匹配才能算有效的关闭行为。
     */
    public static void closeClient() {
        HttpRequestParams params = new HttpRequestParams("http://api.app.example/api/app/client/close");
        params.addBodyParameter("loc", SharePreUtils.getAddr(MyApplication.CONTEXT));
        params.addBodyParameter("lon", SharePreUtils.getLon(MyApplication.CONTEXT));
        params.addBodyParameter("lat", SharePreUtils.getLat(MyApplication.CONTEXT));
        // The log_id pairs this close with the open that stored it; unlike openClient, no channel
        // is sent.
        params.addBodyParameter("log_id", SharePreUtils.getLogId(MyApplication.CONTEXT));
        // All four callbacks are empty: the response is discarded and failures go unnoticed by the
        // app.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取开启页广告图片列表
     *
     * @param callback
     */
    public static void getAdList(HttpCallBack.CommonCallback callback) {
        new HttpTask<List<Advert>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<Advert>> onParseDataInBackground(String jsonStr) throws JSONException {
                // The response body is treated as AES ciphertext and decrypted with the fixed key
                // before Gson maps it to a list of Advert.
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<Advert> adverts = GsonUtils.fromJson(decrypt, new TypeToken<List<Advert>>(){});
                return new HttpCallBack.Result<>(adverts);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/get/ad/list");
                params.addBodyParameter("origin", "3");
                return params;
            }
        };
    }
}
