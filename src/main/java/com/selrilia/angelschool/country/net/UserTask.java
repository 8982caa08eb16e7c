/*
 * Two user lookups built the same way: each anonymous HttpTask supplies its request parameters,
 * then decrypts the response with AESUtil and turns it into the value passed to the typed
 * callback. getUserType pulls a single int out of the decrypted JSON, while getTeacherInfo maps
 * the whole body onto a Teacher.
 */
package com.selrilia.angelschool.country.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.country.bean.Teacher;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTask {

    public static void getUserType(HttpCallBack.CommonCallback<Integer> callback) {
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String data) throws JSONException {
                String decrypt = AESUtil.decrypt(data, "AES_KEY_16_BYTES");
                JSONObject jsonObject = new JSONObject(decrypt);
                // getInt throws JSONException if user_type is missing or can't be read as a
                // number, so this hook exits through its throws clause instead of returning a
                // Result.
                int user_type = jsonObject.getInt("user_type");
                return new HttpCallBack.Result<Integer>(user_type);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // No parameters are added, so the request consists of the URL alone.
                HttpRequestParams params = new HttpRequestParams("http://app.service.example/rest/baseDoctor/get/user_type");
                return params;
            }
        };
    }

    /**
     * 获取讲师信息
     */
    public static void getTeacherInfo(final int user_id, HttpCallBack.CommonCallback<Teacher> callback) {
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String data) throws JSONException {
                String decrypt = AESUtil.decrypt(data, "AES_KEY_16_BYTES");
                // Teacher.class is enough here because the target type is not generic, unlike the
                // NoticeInfo list parsed in NewsTask.
                Teacher teacher = GsonUtils.fromJson(decrypt, Teacher.class);
                return new HttpCallBack.Result<Teacher>(teacher);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.service.example/rest/baseDoctor/teacher/introduce");
                params.addBodyParameter("user_id", user_id + "");
                return params;
            }
        };
    }
}
