/*
 * Builds the exam-related network requests: exam and paper lists, subject categories, ranking
 * lists, paper content, practice score submission, composed-paper history, and wrong-answer
 * outlines and records. Each static method creates an anonymous HttpTask and returns nothing. The
 * task's onGetParamsInBackground supplies the endpoint and form fields, and its
 * onParseDataInBackground turns the response into an HttpCallBack.Result for the caller's
 * CommonCallback. Most parsers run the response through AESUtil.decrypt and map the plaintext JSON
 * with Gson into a typed list. The paged methods first read pageSize from the callback's
 * getJsonStr() text and return an empty list, without decrypting, once the requested page is past
 * it.
 */
package com.selrilia.angelschool.net;

import android.content.Context;

import com.selrilia.angelschool.bean.ExamBean;
import com.selrilia.angelschool.bean.ExamCagegory;
import com.selrilia.angelschool.bean.ExamCate;
import com.selrilia.angelschool.bean.MakeExam;
import com.selrilia.angelschool.bean.Outline;
import com.selrilia.angelschool.bean.Paper;
import com.selrilia.angelschool.bean.Rank;
import com.selrilia.angelschool.bean.WrongRecordShowBean;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.net.common.HttpRequestParams;
import com.selrilia.angelschool.net.common.HttpTask;
import com.selrilia.angelschool.net.common.NetType;
import com.selrilia.angelschool.utils.AESUtil;
import com.selrilia.angelschool.utils.GsonUtils;
import com.selrilia.angelschool.utils.HttpJsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTask {
    // 获取考试分类列表
    public static void getExamList(final int pageNo, final int pageSize, final String classId, final HttpCallBack.CommonCallback callback) {
        // The task is built with GET and the caller's callback. The list reaches the caller only
        // as the Result made by the parser below.
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                // The paging check parses the callback's getJsonStr() text rather than the
                // response argument, because response is the encrypted payload that is handed to
                // AESUtil.decrypt further down.
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                if (jsonObject.has("pageSize")) {
                    // Here pageSize is compared with a page number, so it acts as the count of
                    // available pages. With pageNo 3 and pageSize 2 the method returns an empty
                    // ExamCagegory list and skips decryption. If the key is absent, no check is
                    // made.
                    int count = jsonObject.getInt("pageSize");
                    if (pageNo > count) {
                        return new HttpCallBack.Result(new ArrayList<ExamCagegory>());
                    }
                }
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                // The plaintext must be a JSON array. The anonymous TypeToken subclass keeps the
                // List<ExamCagegory> element type for Gson at runtime, which a plain List.class
                // could not do.
                List<ExamCagegory> cagegories = GsonUtils.fromJson(data, new TypeToken<List<ExamCagegory>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(cagegories);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/paper/list");
                // start and limit are sent as decimal text built by string concatenation, e.g.
                // pageNo 2 and pageSize 20 become 2 and 20. classId goes out as given.
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                params.addBodyParameter("classes_id", classId);
                return params;
            }
        };
    }

    // 获取科目列表
    public static void getExamCategoryList(final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/exam/category/list");
                // The subject list is always requested with type fixed at 0, and no argument can
                // change it.
                params.addBodyParameter("type", "0");
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                // No pageSize check is done here. Every response is decrypted and mapped to a
                // List<ExamCate>.
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                List<ExamCate> titles = GsonUtils.fromJson(data, new TypeToken<List<ExamCate>>() {
                });
                HttpCallBack.Result<List<ExamCate>> result = new HttpCallBack.Result<>(titles);
                return result;
            }
        };
    }

    // 获取排行榜列表
    public static void getRankList(final String pageNo, final String pageSize, final String is_join, final String exercise_category_id, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/fight/list");
                params.addBodyParameter("exercise_category_id", exercise_category_id);
                // pageNo and pageSize arrive as strings and are forwarded unchanged, without the
                // int-to-text step the other list methods perform.
                params.addBodyParameter("start", pageNo);
                params.addBodyParameter("limit", pageSize);
                params.addBodyParameter("is_join", is_join);
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());

                // pageSize defaults to 1, so when the envelope has no pageSize key only page 1
                // goes on to decryption. pageNo 2 then yields an empty Rank list, while with
                // pageSize 5 the pages up to 5 are parsed.
                int pageSize = 1;
                if (jsonObject.has("pageSize")) {
                    pageSize = jsonObject.getInt("pageSize");
                    // Integer.parseInt runs on every call, so a non-numeric pageNo throws
                    // NumberFormatException, which is not the JSONException this method declares.
                    if (Integer.parseInt(pageNo) > pageSize) {
                        return new HttpCallBack.Result(new ArrayList<Rank>());
                    }
                } else if (Integer.parseInt(pageNo) > pageSize) {
                    return new HttpCallBack.Result(new ArrayList<Rank>());
                }
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                List<Rank> rankList = GsonUtils.fromJson(data, new TypeToken<List<Rank>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(rankList);
                return result;
            }
        };
    }

    // 获取包含该类目配题的试卷列表
    public static void paperList(final int start, final int limit, final String class_id, final String exam_category_id, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                // pageSize starts at 1 but is used only inside the has() branch. Without the key
                // every page is decrypted, unlike getRankList.
                int pageSize = 1;
                if (jsonObject.has("pageSize")) {
                    pageSize = jsonObject.getInt("pageSize");
                    // The guard compares start, the same value sent in the start field, with
                    // pageSize. For example, start 4 with pageSize 3 returns an empty Paper list
                    // before decryption.
                    if (start > pageSize) {
                        return new HttpCallBack.Result(new ArrayList<Paper>());
                    }
                }

                String data = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                List<Paper> paperList = GsonUtils.fromJson(data, new TypeToken<List<Paper>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(paperList);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/paper/list");
                params.addBodyParameter("start", start + "");
                params.addBodyParameter("limit", limit + "");
                // This shares the list endpoint of getExamList. Here the class id goes in
                // class_id, and exam_category_id is added.
                params.addBodyParameter("class_id", class_id);
                params.addBodyParameter("exam_category_id", exam_category_id);
                return params;
            }
        };
    }

    // 获取题目
    public static void getPaperById(final String exam_type, final String paper_id, final HttpCallBack.CommonCallback callback) {
        // Paper content is fetched with POST, using exam_type and paper_id as form fields.
        new HttpTask(NetType.POST, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/paper/content");
                params.addBodyParameter("exam_type", exam_type);
                params.addBodyParameter("paper_id", paper_id);
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                // The decrypted text is mapped straight to a List<ExamBean>, with no paging check.
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                List<ExamBean> exams = GsonUtils.fromJson(data, new TypeToken<List<ExamBean>>() {
                });
                HttpCallBack.Result<List<ExamBean>> result = new HttpCallBack.Result<>(exams);
                return result;
            }
        };
    }

    // 提交练习成绩，更新排名
    public static void fightSubmit(final String exeCatId, final String useTime, final String accuracy, Context context, String msg, final HttpCallBack.CommonCallback callback) {
        // This is the only task in this class built with the context and msg arguments, which are
        // passed to the HttpTask constructor unchanged.
        new HttpTask(NetType.POST, context, msg, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/practice/update/ranking");
                params.addBodyParameter("exercise_category_id", exeCatId);
                // useTime and accuracy are sent exactly as the caller formats them. No conversion
                // or range check happens here.
                params.addBodyParameter("useTime", useTime);
                params.addBodyParameter("accuracy", accuracy);

                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                // The response body is never read. Any response that reaches this parser gives a
                // Result with no payload, so the caller learns only that the call completed.
                return new HttpCallBack.Result();
            }
        };
    }

    // 组卷记录
    public static void makeExamList(final int start, final int limit, final String exam_category_id, final HttpCallBack.CommonCallback callback) {

        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                // Same paging guard as paperList: start is checked against pageSize only when the
                // key exists. Start 5 with pageSize 4 gives an empty MakeExam list, and a missing
                // key lets every page through.
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                int pageSize = 1;
                if (jsonObject.has("pageSize")) {
                    pageSize = jsonObject.getInt("pageSize");
                    if (start > pageSize) {
                        return new HttpCallBack.Result(new ArrayList<MakeExam>());
                    }
                }
                String data = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                List<MakeExam> makeExamList = GsonUtils.fromJson(data, new TypeToken<List<MakeExam>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(makeExamList);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The history request sends exam_category_id but no class id.
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/paper/history");
                params.addBodyParameter("start", start + "");
                params.addBodyParameter("limit", limit + "");
                params.addBodyParameter("exam_category_id", exam_category_id);
                return params;
            }
        };
    }

    // 错题大纲列表
    public static void errorExamList(final int start, final int outline_limit, final int exam_category_id, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/paper/wrong/outlines");
                // outline_limit is sent in place of the limit field used by the other lists.
                // exam_category_id is an int here, converted to text like start.
                params.addBodyParameter("outline_limit", outline_limit + "");
                params.addBodyParameter("exam_category_id", exam_category_id + "");
                params.addBodyParameter("start", start + "");
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                int pageSize = 1;
                if (jsonObject.has("pageSize")) {
                    pageSize = jsonObject.getInt("pageSize");
                    // The guard compares start, not outline_limit, with pageSize. Start 2 with
                    // pageSize 1 gives an empty Outline list.
                    if (start > pageSize) {
                        return new HttpCallBack.Result(new ArrayList<Outline>());
                    }
                }
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                List<Outline> outlines = GsonUtils.fromJson(data, new TypeToken<List<Outline>>() {
                });
                HttpCallBack.Result result = new HttpCallBack.Result<>(outlines);
                return result;
            }

        };

    }

    // 按大纲获取错题
    public static void findErrorByLine(final String outline_id, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                // Records are built by HttpJsonHelper.getRecordByJson from the decrypted text
                // instead of by Gson. No paging check applies, since the request carries only
                // outline_id.
                List<WrongRecordShowBean> wrongRecordShowBeanList = HttpJsonHelper.getRecordByJson(data);
                HttpCallBack.Result<List<WrongRecordShowBean>> result = new HttpCallBack.Result<>(wrongRecordShowBeanList);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/paper/wrong");
                params.addBodyParameter("outline_id", outline_id);
                return params;
            }
        };

    }


}
