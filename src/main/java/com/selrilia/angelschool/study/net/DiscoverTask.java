/*
 * Requests one page of news articles for a channel and maps the reply straight into News objects
 * with Gson, with no decryption step before parsing.
 */
package com.selrilia.angelschool.study.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.study.bean.News;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class DiscoverTask {

    /**
     * 精选的资讯列表。
     *
     * @param ch_id    id区分资讯类型
     * @param page     第几页
     * @param limit    每页条数
     * @param delegate 回调
     */
    public static void getArticleList(String ch_id, int page, int limit, final HttpCallBack.CommonCallback<List<News>> delegate) {
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // TypeToken keeps the List<News> element type for Gson; the reply is parsed as
                // plain JSON.
                List<News> result = GsonUtils.fromJson(jsonStr, new TypeToken<List<News>>() {});
                return new HttpCallBack.Result<>(result);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // ch_id, page and limit are concatenated as-is and code is always 3g_index; e.g.
                // ch_id 7, page 1, limit 20 gives channel_id=7&p=1&limit=20&code=3g_index.
                String url = "http://api.learnapp.example/api/yx/news/list4ch?channel_id=" + ch_id + "&p=" + page + "&limit=" + limit + "&code=3g_index";
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }

}
