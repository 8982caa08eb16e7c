/*
 * Builds and parses requests for notices, the question-and-answer list, question submission and
 * notice detail. Each method constructs an anonymous HttpTask whose hooks set the endpoint and
 * fields and then parse the response. The two paged list methods return an empty list once the
 * page passes the pageSize from the callback's JSON. Otherwise they AES-decrypt and map the
 * response with Gson. ask reads the plain response JSON without decrypting.
 */
package com.selrilia.angelschool.angel.net;

import com.selrilia.angelschool.angel.bean.Answer;
import com.selrilia.angelschool.angel.bean.News;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTask {
    /**
     * Requests one page of notices and produces a List<News>.
     */
    public static void getNewsList(final int pageNo, int pageSize, HttpCallBack.CommonCallback callback) {
        new HttpTask<List<News>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<News>> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                // With no pageSize key, count stays 1, so only page 1 is decrypted. With pageSize
                // 4, pages 1 to 4 are decrypted and page 5 returns an empty list.
                int count = 1;
                if (jsonObject.has("pageSize")) {
                    count = jsonObject.getInt("pageSize");
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<News>());
                } else {
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<News>());
                }
                // The early exit skips this decryption entirely. Decryption therefore runs only
                // for pages in range.
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<News> titles = GsonUtils.fromJson(data,
                        new TypeToken<List<News>>() {
                        });
                return new HttpCallBack.Result<>(titles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/notice/list");
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                return params;
            }
        };
    }

    /**
     * Requests one page of the answer list and produces a List<Answer>, using the same paging rule
     * as getNewsList.
     */
    public static void getAnswerList(final int pageNo, int pageSize, final int type, HttpCallBack.CommonCallback callback) {
        new HttpTask<List<Answer>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<Answer>> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                int count = 1;
                if (jsonObject.has("pageSize")) {
                    count = jsonObject.getInt("pageSize");
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<Answer>());
                } else {
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<Answer>());
                }
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<Answer> titles = GsonUtils.fromJson(data,
                        new TypeToken<List<Answer>>() {
                        });
                return new HttpCallBack.Result<>(titles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/cream/list");
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                // The type argument is sent as only_mine, converted to its decimal string.
                params.addBodyParameter("only_mine", type + "");
                return params;
            }
        };
    }

    /**
     * POSTs the question text as content. The reply is not decrypted.
     */
    public static void ask(final String content, HttpCallBack.CommonCallback callback) {
        new HttpTask<Void>(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result<Void> onParseDataInBackground(String jsonStr) throws JSONException {
                // The raw response is parsed as JSON. A status of exactly "success" gives an empty
                // Result, and any other value makes the method return null. getString throws
                // JSONException when status is missing.
                JSONObject jsonObject = new JSONObject(jsonStr);
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    return new HttpCallBack.Result<>();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/ask");
                params.addBodyParameter("content", content);
                return params;
            }
        };
    }
    /**
     * 获取新闻详情
     */
    public static void getNewsDetail(final int id, HttpCallBack.CommonCallback callback) {
        // Fetches one notice and parses the decrypted response into a single News object through
        // News.class, not a TypeToken.
        new HttpTask<News>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<News> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                News news = GsonUtils.fromJson(data, News.class);
                return new HttpCallBack.Result<>(news);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/notice/content");
                // The int id is sent as notice_id. For example, 42 becomes "42".
                params.addBodyParameter("notice_id", id + "");
                return params;
            }
        };
    }
}
