/*
 * Builds three exam requests against the school REST API: a paged list of papers, one paper's
 * questions, and the upload of a finished paper's result. Each method creates an anonymous
 * HttpTask and fills in two hooks: onGetParamsInBackground builds the URL and any body fields, and
 * onParseDataInBackground turns the response text into the typed Result passed to the caller's
 * CommonCallback. The two GET endpoints decrypt the response with AESUtil and AppConfig.AES_KEY
 * before parsing it. The save endpoint parses its response as JSON without decrypting it. No state
 * is shared between calls.
 */
package com.selrilia.angelschool.study.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.study.bean.ExamContent;
import com.selrilia.angelschool.study.bean.ExamContentObj;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.db.PaperResult;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用: 考试Task
 */

public class ExamTask {
    /**
     *  考试名称列表
     */
    public static void getExamPaperList(final int start, final int limit, final String exam_category_id, HttpCallBack.CommonCallback<List<ExamPaper>> callBack){
        // The task is created and never stored, so running it is left to HttpTask. The type
        // parameter of callBack must match the Result type that the parse hook returns.
        new HttpTask(NetType.GET,callBack){

            @Override
            public HttpCallBack.Result<List<ExamPaper>> onParseDataInBackground(String jsonStr) throws JSONException {
                // The response body is encrypted, so it is decrypted first; Gson then expects the
                // plain text to be a JSON array of papers.
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // The anonymous TypeToken subclass keeps the full List<ExamPaper> type for Gson,
                // which a plain class literal would lose.
                List<ExamPaper> examPaperList=GsonUtils.fromJson(data,new TypeToken<List<ExamPaper>>(){});
                return new HttpCallBack.Result<>(examPaperList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // start and limit page the list. For example, start=20, limit=10 and category "3"
                // give ?start=20&limit=10&exam_category_id=3, with each value joined into the
                // query as given.
                String url = "http://api.school.example/rest/app/paper/list" +"?start=" + start + "&limit=" + limit + "&exam_category_id=" + exam_category_id;
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }


    /**
     *  考试题目
     */
    public static void getExamPaperContent (final String paper_id, final HttpCallBack.CommonCallback<ExamContentObj> callBack) {
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<ExamContentObj> onParseDataInBackground(String jsonStr) throws JSONException {
                // The decrypted text holds the question array that ExamContent.getExamContent
                // parses.
                String str = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                //数据是一个集合，直接使用数据集的方法
                List<ExamContent> details = ExamContent.getExamContent(str);

                // data_extra is read from callBack.getJsonStr(), not from the decrypted text. This
                // relies on the callback holding the raw response with a plain data_extra object;
                // getJSONObject throws JSONException if that key is missing or is not an object.
                String extra = new JSONObject(callBack.getJsonStr()).getJSONObject("data_extra").toString();

                // The question list and the extra JSON string are put into one ExamContentObj so
                // the callback receives both together.
                ExamContentObj obj = new ExamContentObj();
                obj.setExamContentList(details);
                obj.setExtra(extra);
                return new HttpCallBack.Result<>(obj);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://api.school.example/rest/app/paper/content" + "?paper_id=" + paper_id;
                HttpRequestParams params = new HttpRequestParams(url);
                // 60 * 1000 is 60000 ms, a 60-second connect timeout. Only this request in the
                // file sets one; the others keep the HttpRequestParams default.
                params.setConnectTimeout(60 * 1000);
                return params;
            }
        };
    }



    /**
     * 提交考试数据到服务器
     */
    public static void saveExamPaper (final PaperResult result, HttpCallBack.CommonCallback<Msg> callBack) {
        new HttpTask(NetType.POST,callBack) {

            @Override
            public HttpCallBack.Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                // The reply is mapped straight to Msg with no AES step, unlike the two GET
                // requests above.
                return new HttpCallBack.Result<>(GsonUtils.fromJson(jsonStr,Msg.class));
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // This is a POST: the URL ends in a bare "?" and all data travels as body
                // parameters.
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/app/paper/save"+"?");
                params.addBodyParameter("paper_id",result.getPaper_id());
                params.addBodyParameter("answers",result.getAnswers());
                // The score is turned into text with String.valueOf because each body parameter
                // here is passed as a string.
                params.addBodyParameter("score",String.valueOf(result.getScore()));
                return params;
            }
        };
    }
}
