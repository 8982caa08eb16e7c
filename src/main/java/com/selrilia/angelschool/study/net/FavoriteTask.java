/*
 * Fetches the user's favourite and wrong-answer questions: two paged outline lists and, for one
 * outline, its exercises. Each method creates an anonymous GET HttpTask whose params hook builds
 * the query URL and whose parse hook AES-decrypts the response with AppConfig.AES_KEY before
 * turning it into beans. The list calls map the decrypted JSON array to Favorite objects through
 * Gson. The content calls both hand it to ExerciseBean.getExerciseByJsonFromFavorite, so favourite
 * and wrong content share one parsing path. Only getCollectionList reads shared state, the stored
 * study type, and it reads it when the request parameters are built.
 */
package com.selrilia.angelschool.study.net;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 作用: 收藏和错题 列表和具体内容的Task
 */

public class FavoriteTask {
    /**
     * 收藏列表
     */
    public static void getCollectionList(final int start, final int limit, HttpCallBack.CommonCallback<List<Favorite>> callBack) {
        // Only paging values come from the caller; the exam category is looked up while the URL is
        // built.
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<List<Favorite>> onParseDataInBackground(String jsonStr) throws JSONException {
                // The response must be decrypted before Gson can read it as a JSON array.
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // The TypeToken keeps the generic List<Favorite> type for Gson; a JSON array of n
                // outlines yields a list of n Favorite objects.
                List<Favorite> list = GsonUtils.fromJson(data, new TypeToken<List<Favorite>>() {
                });
                return new HttpCallBack.Result<>(list);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // exam_category_id comes from SharePreUtils.getStudyType(MyApplication.CONTEXT) at
                // the moment the params are built, so changing the stored study type changes later
                // requests. getWrongList takes the category as an argument instead.
                String url = "http://api.school.example/rest/app/question/collection/list" + "?start=" + start + "&limit=" + limit + "&exam_category_id=" + SharePreUtils.getStudyType(MyApplication.CONTEXT);
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };

    }


    /**
     * 错题列表
     */
    public static void getWrongList(final int start, final int limit, final String examCategoryId, HttpCallBack.CommonCallback<List<Favorite>> callBack) {
        new HttpTask(NetType.GET,callBack) {
            @Override
            public HttpCallBack.Result<List<Favorite>> onParseDataInBackground(String jsonStr) throws JSONException {
                // This follows the same decrypt-then-Gson path as the favourite list, and its
                // result also uses the Favorite type.
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                List<Favorite> list = GsonUtils.fromJson(data, new TypeToken<List<Favorite>>() {
                });
                return new HttpCallBack.Result<>(list);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The category comes first here, but the order of query parameters does not change
                // which values are sent. For example, "2", 0 and 20 give
                // ?exam_category_id=2&start=0&limit=20.
                String url = "http://api.school.example/rest/app/wrong/outline/list" + "?exam_category_id=" + examCategoryId + "&start=" + start + "&limit=" + limit;
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }


    /**
     * 收藏内容
     */
    public static void getCollectionContent(final String id, final String examCategoryId, HttpCallBack.CommonCallback<List<ExerciseBean>> callBack) {
        // The content calls return exercises, not outline entries, so the callback type is
        // List<ExerciseBean>.
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<List<ExerciseBean>> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                //数据是一个集合
                List<ExerciseBean> list = ExerciseBean.getExerciseByJsonFromFavorite(data);
                return new HttpCallBack.Result<>(list);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The id argument is sent as outline_id, which ties this request to an entry from
                // the collection list.
                String url = "http://api.school.example/rest/app/question/collection/content" + "?outline_id=" + id + "&exam_category_id=" + examCategoryId;
                return new HttpRequestParams(url);
            }
        };
    }


    /**
     * 错题内容
     */
    public static void getWrongContent(final String id, final String examCategoryId, HttpCallBack.CommonCallback<List<ExerciseBean>> callBack) {
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<List<ExerciseBean>> onParseDataInBackground(String jsonStr) throws JSONException {
                // This decrypts and parses exactly like getCollectionContent; only the endpoint
                // differs.
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                //数据是一个集合
                List<ExerciseBean> list = ExerciseBean.getExerciseByJsonFromFavorite(data);
                return new HttpCallBack.Result<>(list);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // As in the collection request, id becomes outline_id and the category is passed
                // in explicitly.
                String url = "http://api.school.example/rest/app/wrong/outline/content" + "?outline_id=" + id + "&exam_category_id=" + examCategoryId;
                return new HttpRequestParams(url);
            }
        };
    }


}
