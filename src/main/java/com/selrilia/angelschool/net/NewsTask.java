/*
 * Sends the news and Q&A requests: news list, featured-answer list, posting a question and loading
 * one news item. Each static method builds an anonymous HttpTask that supplies the endpoint and
 * form fields, then parses the response into an HttpCallBack.Result for the callback. The two list
 * methods apply the same page guard as the ranking list: they read pageSize from the callback's
 * getJsonStr() text, then decrypt with AESUtil and map with Gson. ask instead reads the
 * undecrypted response for a status field.
 */
package com.selrilia.angelschool.net;

import com.selrilia.angelschool.bean.Answer;
import com.selrilia.angelschool.bean.News;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.net.common.HttpRequestParams;
import com.selrilia.angelschool.net.common.HttpTask;
import com.selrilia.angelschool.net.common.NetType;
import com.selrilia.angelschool.utils.AESUtil;
import com.selrilia.angelschool.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTask {
    // 获取新闻列表
    public static void getNewsList(final int pageNo, final int pageSize, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                // pageSize defaults to 1, so without the key only pageNo 1 or lower is parsed, and
                // pageNo 2 gives an empty News list. With pageSize 3, pageNo 4 is the first to
                // return empty.
                int pageSize = 1;
                if (jsonObject.has("pageSize")) {
                    pageSize = jsonObject.getInt("pageSize");
                    if (pageNo > pageSize) {
                        return new HttpCallBack.Result(new ArrayList<News>());
                    }
                } else if (pageNo > pageSize) {
                    return new HttpCallBack.Result(new ArrayList<News>());
                }
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                List<News> newses = GsonUtils.fromJson(data, new TypeToken<List<News>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(newses);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/notice/list");
                // The same pageNo is sent as start and is the value the parser compares with
                // pageSize.
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                return params;
            }
        };
    }

    // 获取精华回答
    public static void getAnswerList(final int pageNo, final int pageSize, final int type, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                // Same guard as getNewsList. The type argument affects only the request, not the
                // parsing.
                int pageSize = 1;
                if (jsonObject.has("pageSize")) {
                    pageSize = jsonObject.getInt("pageSize");
                    if (pageNo > pageSize) {
                        return new HttpCallBack.Result(new ArrayList<Answer>());
                    }
                } else if (pageNo > pageSize) {
                    return new HttpCallBack.Result(new ArrayList<Answer>());
                }
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                List<Answer> answers = GsonUtils.fromJson(data, new TypeToken<List<Answer>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(answers);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/cream/list");
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                // type is sent under the name only_mine as decimal text, e.g. 1 becomes 1.
                params.addBodyParameter("only_mine", type + "");
                return params;
            }
        };
    }

    // 提问
    public static void ask(final String content, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                // The response is parsed as plain JSON without AESUtil.decrypt, unlike the other
                // parsers in this class.
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Only a status of exactly success yields a Result. Any other value returns null,
                // and a missing status key makes getString throw JSONException.
                if ("success".equals(status)) {
                    return new HttpCallBack.Result();
                }

                return null;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/ask");
                params.addBodyParameter("content", content);
                return params;
            }
        };
    }

    // 获取新闻详情
    public static void getNewsDetail(final int id, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/notice/content");
                // The int id is sent as text under notice_id.
                params.addBodyParameter("notice_id", id + "");
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                // The detail is a single object, so Gson maps the plaintext to News.class rather
                // than to a TypeToken list. No paging check applies.
                News news = GsonUtils.fromJson(data, News.class);
                HttpCallBack.Result result = new HttpCallBack.Result<>(news);
                return result;
            }
        };
    }
}
