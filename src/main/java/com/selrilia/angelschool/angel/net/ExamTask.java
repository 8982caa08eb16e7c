/*
 * Builds and parses the exam requests: exam and paper lists, exam history, wrong-answer outlines
 * and records, paper content, exam categories, and ranking lists and submissions. Each static
 * method constructs an anonymous HttpTask with an HTTP method and the caller's callback, then
 * overrides two hooks. onGetParamsInBackground sets the endpoint and form fields, and
 * onParseDataInBackground turns the response string into the typed result. The paged list methods
 * may return an empty list early. Otherwise they decrypt the response with AESUtil and map it with
 * Gson. The methods return void, so the callback handed to HttpTask is the caller's only route to
 * the result.
 */
package com.selrilia.angelschool.angel.net;

import android.content.Context;

import com.selrilia.angelschool.angel.bean.ExamBean;
import com.selrilia.angelschool.angel.bean.ExamCagegory;
import com.selrilia.angelschool.angel.bean.ExamCate;
import com.selrilia.angelschool.angel.bean.MakeExam;
import com.selrilia.angelschool.angel.bean.Outline;
import com.selrilia.angelschool.angel.bean.Paper;
import com.selrilia.angelschool.angel.bean.Rank;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTask {
    /**
     * 获取模拟考试考试列表
     */
    public static void getExamList(final int pageNo, int pageSize, final String classId, HttpCallBack.CommonCallback callback) {
        // Sends pageNo, pageSize and classId to the paper list endpoint and produces a
        // List<ExamCagegory>.
        new HttpTask<List<ExamCagegory>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<ExamCagegory>> onParseDataInBackground(String jsonStr) throws JSONException {
                // The page check reads the JSON returned by callback.getJsonStr(), not the jsonStr
                // argument. If that JSON has pageSize and pageNo exceeds it, an empty list comes
                // back without decrypting. For example, pageNo 3 with pageSize 2 gives an empty
                // list. Without a pageSize key the method always goes on to decrypt.
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                if (jsonObject.has("pageSize")) {
                    int count = jsonObject.getInt("pageSize");
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<ExamCagegory>());
                }
                // The response body is AES-decrypted with a fixed key before parsing. The
                // anonymous TypeToken subclass keeps the generic List<ExamCagegory> type at
                // runtime, which Gson needs to build list elements of the right class.
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<ExamCagegory> titles = GsonUtils.fromJson(data,
                        new TypeToken<List<ExamCagegory>>() {
                        });
                return new HttpCallBack.Result<>(titles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/paper/list");
                // Ints become form strings by concatenation. For example, pageNo 1 is sent as "1"
                // under the key start.
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                // The class id goes under classes_id here. paperList sends it as class_id to the
                // same URL.
                params.addBodyParameter("classes_id", classId);
                return params;
            }
        };
    }

    /**
     * 获取模拟测试考试记录列表
     */
    public static void makeExamList(final int pageNo, int pageSize, final String exam_category_id, HttpCallBack.CommonCallback callback) {
        // Requests one page of the exam history for a category and parses it into a
        // List<MakeExam>. Paging and decryption follow getExamList.
        new HttpTask<List<MakeExam>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<MakeExam>> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                if (jsonObject.has("pageSize")) {
                    int count = jsonObject.getInt("pageSize");
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<MakeExam>());
                }
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<MakeExam> makeExamList = GsonUtils.fromJson(data,
                        new TypeToken<List<MakeExam>>() {
                        });
                return new HttpCallBack.Result<>(makeExamList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/paper/history");
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                // The category id is sent exactly as given. A null String is passed straight to
                // addBodyParameter.
                params.addBodyParameter("exam_category_id", exam_category_id);
                return params;
            }
        };
    }

    /**
     * 获取练错题 章节列表
     */
    public static void errorExamList(final int pageNo, int outline_limit, int exam_category_id, HttpCallBack.CommonCallback callback) {
        // Fetches the outlines (chapters) for the wrong-answer practice of a category. It uses the
        // same pageSize early exit, then decrypts and parses into a List<Outline>.
        new HttpTask<List<Outline>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<Outline>> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                if (jsonObject.has("pageSize")) {
                    int count = jsonObject.getInt("pageSize");
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<Outline>());
                }
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<Outline> outlines = GsonUtils.fromJson(data,
                        new TypeToken<List<Outline>>() {
                        });
                return new HttpCallBack.Result<>(outlines);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/paper/wrong/outlines");
                // This endpoint takes outline_limit instead of limit and sends no limit field. The
                // int category id is converted to its decimal string.
                params.addBodyParameter("outline_limit", outline_limit + "");
                params.addBodyParameter("exam_category_id", exam_category_id + "");
                params.addBodyParameter("start", pageNo + "");
                return params;
            }
        };
    }

    /**
     * Fetches the wrong-answer records for one outline. There is no paging check. The decrypted
     * text is mapped by HttpJsonHelper.getRecordByJson instead of Gson, so its JSON shape is
     * handled there.
     */
    public static void findErrorByLine(final String outline_id, HttpCallBack.CommonCallback callback) {
        new HttpTask<List<WrongRecordShowBean>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<WrongRecordShowBean>> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<WrongRecordShowBean> wrongRecordShowBeanList = HttpJsonHelper.getRecordByJson(data);
                return new HttpCallBack.Result<>(wrongRecordShowBeanList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/paper/wrong");
                params.addBodyParameter("outline_id", outline_id);
                return params;
            }
        };
    }

    /**
     * Uses the same list URL as getExamList but sends both class_id and exam_category_id, and
     * parses the decrypted response into a List<Paper>. The early exit when pageNo exceeds
     * pageSize works as in getExamList.
     */
    public static void paperList(final int pageNo, int pageSize, final String classId, final String exam_category_id, HttpCallBack.CommonCallback callback) {
        new HttpTask<List<Paper>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<Paper>> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                if (jsonObject.has("pageSize")) {
                    int count = jsonObject.getInt("pageSize");
                    if (pageNo > count) return new HttpCallBack.Result<>(new ArrayList<Paper>());
                }
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<Paper> titles = GsonUtils.fromJson(data,
                        new TypeToken<List<Paper>>() {
                        });

                return new HttpCallBack.Result<>(titles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/paper/list");
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                params.addBodyParameter("class_id", classId);
                params.addBodyParameter("exam_category_id", exam_category_id);
                return params;
            }
        };
    }

    public static void getPaperById(String exam_type, String paper_id, HttpCallBack.CommonCallback callback) {
        // POSTs exam_type and paper_id to fetch a paper's content. The decrypted response is
        // parsed into a List<ExamBean> with no paging check.
        new HttpTask<List<ExamBean>>(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result<List<ExamBean>> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<ExamBean> exams = GsonUtils.fromJson(data,
                        new TypeToken<List<ExamBean>>() {
                        });
                return new HttpCallBack.Result<>(exams);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/paper/content");
                params.addBodyParameter("exam_type", exam_type);
                params.addBodyParameter("paper_id", paper_id);
                return params;
            }
        };
    }

    public static void fightSubmit(String exeCatId, String useTime, String accuracy, Context context, String dialogMsg, HttpCallBack.CommonCallback callback) {
        // Posts a ranking result for an exercise category. This is the only method here that uses
        // the HttpTask constructor taking a Context and dialogMsg, and it passes both through
        // unchanged.
        new HttpTask<Void>(NetType.POST, context, dialogMsg, callback) {
            @Override
            public HttpCallBack.Result<Void> onParseDataInBackground(String jsonStr) throws JSONException {
                // The response body is ignored. An empty Result is returned whatever the server
                // sends.
                return new HttpCallBack.Result<>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/practice/update/ranking");
                params.addBodyParameter("exercise_category_id", exeCatId);
                params.addBodyParameter("useTime", useTime);
                params.addBodyParameter("accuracy", accuracy);
                return params;
            }
        };
    }

    public static void getExamCategoryList(HttpCallBack.CommonCallback callback) {
        // Loads the exam category list. It takes no filter from the caller and parses the
        // decrypted response into a List<ExamCate>.
        new HttpTask<List<ExamCate>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<ExamCate>> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<ExamCate> titles = GsonUtils.fromJson(data,
                        new TypeToken<List<ExamCate>>() {
                        });
                return new HttpCallBack.Result<>(titles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/exam/category/list");
                // The type field is always sent as "0"; no argument changes it.
                params.addBodyParameter("type", "0");
                return params;
            }
        };
    }

    /*获取拼刺刀排行榜*/
    public static void getRankList(final String pageNo, String pageSize, String is_join, String exercise_category_id, HttpCallBack.CommonCallback callback) {
        // Unlike the other paged methods, this one takes pageNo and pageSize as Strings and
        // forwards them unchanged as start and limit.
        new HttpTask<List<Rank>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<Rank>> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                // count defaults to 1, so a response without pageSize yields an empty list for any
                // page past the first. For example, pageNo "2" returns empty, while "1" goes on to
                // decrypt. Integer.parseInt throws NumberFormatException for a non-numeric pageNo,
                // and that is not a JSONException.
                int count = 1;
                if (jsonObject.has("pageSize")) {
                    count = jsonObject.getInt("pageSize");
                    if(Integer.parseInt(pageNo) > count) return new HttpCallBack.Result<>(new ArrayList<Rank>());
                }else {
                    if (Integer.parseInt(pageNo) > count) return new HttpCallBack.Result<>(new ArrayList<Rank>());
                }

                // This point is reached only when the requested page is within range. The
                // decrypted text is then parsed into a List<Rank>.
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                List<Rank> titles = GsonUtils.fromJson(data,
                        new TypeToken<List<Rank>>() {
                        });
                return new HttpCallBack.Result<>(titles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/fight/list");
                params.addBodyParameter("exercise_category_id", exercise_category_id);
                params.addBodyParameter("start", pageNo);
                params.addBodyParameter("limit", pageSize);
                params.addBodyParameter("is_join", is_join);
                return params;
            }
        };
    }
}
