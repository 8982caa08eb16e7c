/*
 * Covers the test flow: fetching the paper list, fetching one paper's questions, fetching past
 * answer records, and submitting answers with a score. Each static method builds an anonymous
 * HttpTask. Its parameter step names the endpoint and body fields, and its parse step AES-decrypts
 * the reply and maps it through Gson TypeTokens to lists of Exam, Paper or Record. The submit call
 * is a POST that ignores the reply body, and the others are GETs. Nothing ties the calls together:
 * paper_id comes from the caller each time, and no state is kept between calls.
 */
package com.selrilia.angelschool.country.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.country.bean.Exam;
import com.selrilia.angelschool.country.bean.Paper;
import com.selrilia.angelschool.country.bean.Record;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class ExamTask {

    /**
     * 获取试卷列表
     */
    public static void getExamList(HttpCallBack.CommonCallback<List<Exam>> callback){
        // Parameter-free GET; the decrypted JSON must be an array, since it is parsed into a
        // List<Exam>.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Exam> exams = GsonUtils.fromJson(data, new TypeToken<List<Exam>>() {
                });
                return new HttpCallBack.Result<>(exams);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/test/list");
                return params;
            }
        };
    }

    /**
     * 获取试卷题目
     * @param paper_id（试卷id）
     */
    public static void getQuestionList(int paper_id,HttpCallBack.CommonCallback<List<Paper>> callback){
        // paper_id is sent as decimal text, so for example 7 becomes "7"; each element of the
        // reply array becomes a Paper.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Paper> exams = GsonUtils.fromJson(data, new TypeToken<List<Paper>>() {
                });
                return new HttpCallBack.Result<>(exams);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/test/question/list");
                params.addBodyParameter("paper_id", ""+paper_id);
                return params;
            }
        };
    }

    /**
     * 获取答题记录
     */
    public static void getTestRecord(HttpCallBack.CommonCallback<List<Record>> callback){
        // Parameter-free GET; the reply is read as a list of Record built by Gson from the
        // decrypted text.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Record> records = GsonUtils.fromJson(data, new TypeToken<List<Record>>() {
                });
                return new HttpCallBack.Result<>(records);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/test/record");
                return params;
            }
        };
    }

    /**
     * 题目提交
     * @param paper_id（试卷id）
     * @param answers（所有试题的答案）
     * @param score（分数）
     */
    public static void questionSubmit(int paper_id,String answers,int score,HttpCallBack.CommonCallback callback){
        // POST in which answers is sent as one string exactly as the caller built it, and score,
        // also supplied by the caller, is sent as decimal text.
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                // The reply body is ignored and an empty Result is returned, so the callback gets
                // no parsed data and no decryption happens.
                return new HttpCallBack.Result<>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/test/question/submit");
                params.addBodyParameter("paper_id", ""+paper_id);
                params.addBodyParameter("answers", answers);
                params.addBodyParameter("score", ""+score);
                return params;
            }
        };
    }

}
