/*
 * Builds the course-related requests of the app: class and category lists, paged course and
 * listening-history lists, course content and chapters, practice questions, exam papers, battle
 * questions, and saves of progress, paper answers and exercise answers. Each method constructs an
 * anonymous HttpTask whose onGetParamsInBackground fills the endpoint and body parameters and
 * whose onParseDataInBackground turns the response into an HttpCallBack.Result for the caller's
 * callback. Most parsers decrypt the string they receive with AESUtil under one fixed key and map
 * it with Gson or HttpJsonHelper. Extra fields such as page counts or battle settings are read
 * from callback.getJsonStr() instead, because the string passed in for parsing is the ciphertext.
 * savePractice reads its status straight from that string without decrypting.
 */
package com.selrilia.angelschool.angel.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.angelschool.angel.bean.Course;
import com.selrilia.angelschool.angel.bean.CourseChapter;
import com.selrilia.angelschool.angel.bean.CourseUnits;
import com.selrilia.angelschool.angel.bean.ExamBean;
import com.selrilia.angelschool.angel.bean.ExamCagegory;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.bean.FightBean;
import com.selrilia.angelschool.angel.bean.TabTitle;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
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

/**
 * 类描述：与课程相关的接口
 */

public class CourseTask {
    /**
     * 获取课程类别
     */
    public static void getClassList(final int only_mine, HttpCallBack.CommonCallback callback) {
        // only_mine is sent as its decimal string, e.g. 1 becomes "1"; the decrypted payload is
        // mapped to a list of ExamCagegory.
        new HttpTask<List<ExamCagegory>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<ExamCagegory>> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<ExamCagegory> classCategorys = GsonUtils.fromJson(decrypt, new TypeToken<List<ExamCagegory>>(){});
                return new HttpCallBack.Result<>(classCategorys);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/classes/list");
                params.addBodyParameter("only_mine", only_mine +"");
                return params;
            }
        };
    }

    /**
     * 获取所有课程列表
     */
    public static void getCourseList(final int pageNo, final int pageSize,final int isFree, final String classes_id, final String exam_category_id,HttpCallBack.CommonCallback callback) {
        // The name pageSize means two things here: in the request it is sent as limit, while in
        // the response it is compared with pageNo.
        new HttpTask<List<Course>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<Course>> onParseDataInBackground(String jsonStr) throws JSONException {
                // Page metadata is read from callback.getJsonStr(), since jsonStr is the
                // ciphertext handed to decrypt below.
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                //如果超出了页码范围，返回空
                if (jsonObject.has("pageSize")) {
                    // This local pageSize holds the server's value and shadows the pageSize
                    // parameter; it is compared with the requested page as a page count. With
                    // pageNo 4 and a server pageSize of 3, an empty list is returned without
                    // decrypting; if the key is absent, decoding always proceeds.
                    int pageSize = jsonObject.getInt("pageSize");
                    if (pageNo > pageSize) {
                        return new HttpCallBack.Result<>(new ArrayList<Course>());
                    }
                }
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<Course> courses = GsonUtils.fromJson(decrypt, new TypeToken<List<Course>>(){});
                return new HttpCallBack.Result<>(courses);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/course/list");
                // start carries the page number itself, matching the pageNo comparison made when
                // parsing.
                params.addBodyParameter("start", pageNo +"");
                params.addBodyParameter("limit", pageSize +"");
                params.addBodyParameter("is_free", isFree +"");
                // TextUtils.isEmpty is true for null and for "", so either filter is left out
                // entirely rather than sent blank.
                if(!TextUtils.isEmpty(classes_id)){
                    params.addBodyParameter("classes_id", classes_id);
                }
                if(!TextUtils.isEmpty(exam_category_id)){
                    params.addBodyParameter("exam_category_id", exam_category_id);
                }
                return params;
            }
        };
    }

    /**
     * 获取课程体系、专业分类
     * @param callback
     */
    public static void getTabTitles(HttpCallBack.CommonCallback callback){
        new HttpTask<List<TabTitle>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<TabTitle>> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<TabTitle> tabTitles = GsonUtils.fromJson(decrypt, new TypeToken<List<TabTitle>>(){});
                return new HttpCallBack.Result<>(tabTitles);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/exam/category/list");
                params.addBodyParameter("type", "0");
                return params;
            }
        };
    }

    /**
     * 获取课程讲师介绍
     * @param callback
     */
    public static void getCourseTeacher(HttpCallBack.CommonCallback callback){
        new HttpTask<String>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                // Only the intro field of the decrypted object is kept; a missing intro yields an
                // empty string rather than an error.
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                JSONObject jsonObject = new JSONObject(decrypt);
                if(jsonObject.has("intro")){
                    return new HttpCallBack.Result<>(jsonObject.getString("intro"));
                }
                return new HttpCallBack.Result<>("");
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // No parameters are added beyond the endpoint.
                return new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/class/teacher");
            }
        };
    }

    /**
     * 获取我已听的课程列表
     */
    public static void getLitenerList(final int pageNo, final int pageSize, final String exam_category_id, HttpCallBack.CommonCallback callback) {
        new HttpTask<List<Course>>(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result<List<Course>> onParseDataInBackground(String jsonStr) throws JSONException {
                // Same page-range check as getCourseList: metadata comes from
                // callback.getJsonStr(), the local pageSize shadows the parameter, and an empty
                // list is returned when pageNo exceeds it.
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                //如果超出了页码范围，返回空
                if (jsonObject.has("pageSize")) {
                    int pageSize = jsonObject.getInt("pageSize");
                    if (pageNo > pageSize) {
                        return new HttpCallBack.Result<>(new ArrayList<Course>());
                    }
                }
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<Course> courses = GsonUtils.fromJson(decrypt, new TypeToken<List<Course>>(){});
                return new HttpCallBack.Result<>(courses);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/my/listen/list");
                params.addBodyParameter("start", pageNo +"");
                params.addBodyParameter("limit", pageSize +"");
                // Unlike the filters in getCourseList, exam_category_id is added with no empty
                // check.
                params.addBodyParameter("exam_category_id", exam_category_id);
                return params;
            }
        };
    }

    /**
     * 获取课程内容
     * @param courseId
     * @param chapter_id
     * @param only_listen
     * @param is_free_listen
     * @param callback
     */
    public static void getCourseContent(final String courseId, final String chapter_id, final int only_listen, final int is_free_listen, HttpCallBack.CommonCallback<CourseUnits> callback){
        // Typed to CourseUnits, so the callback receives a single object, not a list.
        new HttpTask<CourseUnits>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<CourseUnits> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                HttpCallBack.Result<CourseUnits> result;
                // A decrypted literal "{}" means no content: the Result is built with its
                // no-argument constructor instead of from a parsed CourseUnits, so the callback
                // has to cope with a Result holding no data.
                if("{}".equals(decrypt)){
                    result = new HttpCallBack.Result<>();
                }else{
                    CourseUnits courseUnit = GsonUtils.fromJson(decrypt, CourseUnits.class);
                    result = new HttpCallBack.Result<>(courseUnit);
                }
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/course/content");
                params.addBodyParameter("course_id", courseId);
                params.addBodyParameter("chapter_id", chapter_id);
                // The flag is sent only when it equals 1; any other value, e.g. 0, leaves
                // only_listen out of the request.
                if(only_listen == 1){
                    params.addBodyParameter("only_listen",  only_listen+"");
                }
                if(is_free_listen == 1){
                    params.addBodyParameter("is_free_listen",  is_free_listen+"");
                }
                return params;
            }
        };
    }

    /**
     * Posts course_id and unit_id as progress; parsing returns null, so nothing from the response
     * body is read here.
     */
    public static void saveCourseProgess(final String courseId, final String unitId, HttpCallBack.CommonCallback callback){
        new HttpTask<String>(NetType.POST, callback) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                return null;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/course/progress");
                params.addBodyParameter("course_id", courseId);
                params.addBodyParameter("unit_id", unitId);
                return params;
            }
        };
    }

    /**
     * 获取课程目录
     * @param courseId
     * @param chapter_id
     * @param onlyListen
     * @param is_free_listen
     * @param callback
     */
    public static void getCapters(final String courseId, final String chapter_id, final int onlyListen, final int is_free_listen, HttpCallBack.CommonCallback<List<CourseChapter>> callback){
        // The decrypted payload is mapped to a list of CourseChapter; courseId and chapter_id are
        // added with no empty check.
        new HttpTask<List<CourseChapter>>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<List<CourseChapter>> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<CourseChapter> courseUnits = GsonUtils.fromJson(decrypt, new TypeToken<List<CourseChapter>>(){});
                return new HttpCallBack.Result<>(courseUnits);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/course/chapters");
                params.addBodyParameter("course_id", courseId);
                params.addBodyParameter("chapter_id", chapter_id);
                // Same rule as getCourseContent: only_listen and is_free_listen are sent only when
                // equal to 1.
                if(onlyListen == 1){
                    params.addBodyParameter("only_listen",  onlyListen+"");
                }
                if(is_free_listen == 1){
                    params.addBodyParameter("is_free_listen",  is_free_listen+"");
                }
                return params;
            }
        };
    }

    /**
     * 获取练习题
     * @param practiceId
     * @param context
     * @param dialogMsg
     * @param callback
     */
    public static void getPractice(final String practiceId, Context context, final String dialogMsg, HttpCallBack.CommonCallback<List<ExerciseBean>> callback){
        // context and dialogMsg go to the four-argument HttpTask constructor; the decrypted text
        // is turned into ExerciseBean objects by HttpJsonHelper rather than by Gson.
        new HttpTask<List<ExerciseBean>>(NetType.GET, context, dialogMsg, callback) {
            @Override
            public HttpCallBack.Result<List<ExerciseBean>> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                List<ExerciseBean> exerciseBeen = HttpJsonHelper.getExerciseByJson(decrypt);
                return new HttpCallBack.Result<>(exerciseBeen);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/practice/content");
                params.addBodyParameter("practice_id", practiceId);
                return params;
            }
        };
    }
    /**
     * 获取试卷
     *
     * @param practiceId 卷标
     * @param context
     * @param dialogMsg
     * @param callback
     */
    public static void getPaper(final String practiceId, Context context, final String dialogMsg, HttpCallBack.CommonCallback<List<ExamBean>> callback){
        new HttpTask<List<ExamBean>>(NetType.GET, context, dialogMsg, callback) {
            @Override
            public HttpCallBack.Result<List<ExamBean>> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                Log.i("CourseTask", decrypt);
                List<ExamBean> examBeanList = HttpJsonHelper.getExamContent(decrypt);
                return new HttpCallBack.Result<>(examBeanList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/paper/content");
                // The practiceId argument is sent under the key paper_id.
                params.addBodyParameter("paper_id", practiceId);
                return params;
            }
        };
    }
    /**
     * 将试卷已做的答案保存
     *
     * @param paperId
     * @param core
     * @param answers
     * @param context
     * @param dialogMsg
     * @param callback
     */
    public static void getPaperSave(final String paperId, final String core, final String answers, Context context, final String dialogMsg, HttpCallBack.CommonCallback callback) {
        // Raw HttpTask sent as a POST; parsing returns an empty Result whatever the body holds,
        // since the body is never inspected.
        new HttpTask(NetType.POST, context, dialogMsg, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                return new HttpCallBack.Result();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/paper/save");
                params.addBodyParameter("paper_id", paperId);
                params.addBodyParameter("answers", answers);
                params.addBodyParameter("core", core);
                return params;
            }
        };

    }

    /**
     * 获取对战题目
     *
     * @param examCatId
     * @param callback
     */
    public static void getfightContent(final String examCatId, HttpCallBack.CommonCallback<FightBean> callback) {
        // Typed to FightBean, which combines the parsed questions with two settings fields taken
        // from the response.
        new HttpTask<FightBean>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<FightBean> onParseDataInBackground(String jsonStr) throws JSONException {
                String decrypt = AESUtil.decrypt(jsonStr, "AES_KEY_16_BYTES");
                // Questions come from the decrypted payload, while the daily practice time and the
                // exercise category id are read from callback.getJsonStr(); either missing key
                // becomes an empty string.
                FightBean fightBean = new FightBean();
                Log.i("CourseTask", decrypt);
                List<ExerciseBean> exerciseBeen = HttpJsonHelper.getExerciseByJson(decrypt);
                fightBean.setExerciseBeanList(exerciseBeen);
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                fightBean.setDayEachPracticeTime(jsonObject.has("dayEachPracticeTime") ? jsonObject.getString("dayEachPracticeTime") : "");
                fightBean.setExeCatId(jsonObject.has("exercise_category_id") ? jsonObject.getString("exercise_category_id") : "");
                return new HttpCallBack.Result<>(fightBean);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/fight/question");
                params.addBodyParameter("exam_category_id", examCatId);
                return params;
            }
        };
    }

    /**
     * 将习题已做的答案保存
     * @param exerciseId
     * @param answer
     * @param callback
     */
    public static void savePractice(final String exerciseId, final String answer,HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // status is read from jsonStr without decrypting, unlike the other parsers in this
                // class; a missing status throws JSONException.
                String status = new JSONObject(jsonStr).getString("status");

                if ("success".equals(status)) {
                    return new HttpCallBack.Result<>();
                }else{
                    // On any status other than "success", the callback's onError is called with
                    // FAILURE from inside parsing, and null is returned instead of a Result.
                    callback.onError(ErrorStatus.FAILURE);
                }
                return null;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // exercise_id and answer are sent as given, with no empty check.
                HttpRequestParams params = new HttpRequestParams("http://ke.app.example/rest/nurse/upgrade/practice/save");
                params.addBodyParameter("exercise_id", exerciseId);
                params.addBodyParameter("answer", answer);
                return params;
            }
        };
    }
}
