/*
 * Wraps four notice endpoints as static calls. Each builds an anonymous HttpTask around the
 * caller's callback and overrides two hooks: onGetParamsInBackground supplies the URL and string
 * parameters, and onParseDataInBackground turns the response text into the Result handed back. The
 * two list calls decrypt the response with AESUtil and map the JSON through GsonUtils, while the
 * delete and read-status calls ignore the response body. The task object is not kept or called
 * after construction, and the calls share no state.
 */
package com.selrilia.angelschool.country.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.country.bean.Inform;
import com.selrilia.angelschool.country.bean.NoticeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class NewsTask {
    /**
     * The arguments are captured by the anonymous task and sent as decimal strings, so start 0 and
     * limit 20 go out as "0" and "20".
     */
    public static void getNoticeInfo(final int start, final int limit, final int info_type, HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String data) throws JSONException {
                String decrypt = AESUtil.decrypt(data, "AES_KEY_16_BYTES");
                // A TypeToken subclass is needed because List.class would lose the NoticeInfo
                // element type to erasure, and Gson would then build generic maps instead of
                // NoticeInfo objects.
                List<NoticeInfo> noticeInfos = GsonUtils.fromJson(decrypt, new TypeToken<List<NoticeInfo>>() {
                });
                return new HttpCallBack.Result<List<NoticeInfo>>(noticeInfos);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.service.example/rest/baseDoctor/noticeInfo/list");
                params.addBodyParameter("info_type", info_type + "");
                params.addBodyParameter("start", start + "");
                params.addBodyParameter("limit", limit + "");
                return params;
            }
        };
    }
    public static void getNoticeList(final String type, final int start, final int limit, HttpCallBack.CommonCallback<Inform> callback) {
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String data) throws JSONException {
                String decrypt = AESUtil.decrypt(data, "AES_KEY_16_BYTES");
                // Unlike getNoticeInfo, the decrypted body maps to a single Inform object, which
                // matches the CommonCallback<Inform> type of this method's callback.
                Inform informs = GsonUtils.fromJson(decrypt, new TypeToken<Inform>() {
                });
                return new HttpCallBack.Result<Inform>(informs);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.service.example/rest/baseDoctor/myInform/list");
                params.addBodyParameter("start", start + "");
                params.addBodyParameter("limit", limit + "");
                params.addBodyParameter("type", type);
                return params;
            }
        };
    }
    public static void delNotice(final String infrom_id, HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String data) throws JSONException {
                // The response body is never read, so whatever text comes back becomes an empty
                // Result.
                return new HttpCallBack.Result<>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.service.example/rest/baseDoctor/myInform/delete");
                params.addBodyParameter("inform_id", infrom_id);
                return params;
            }
        };
    }

    /**
     * Identical to delNotice except for the path, so the two differ only in which server action
     * receives inform_id.
     */
    public static void readNotice(final String infrom_id, HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String data) throws JSONException {
                return new HttpCallBack.Result<>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.service.example/rest/baseDoctor/myInform/changeStatus");
                params.addBodyParameter("inform_id", infrom_id);
                return params;
            }
        };
    }

}
