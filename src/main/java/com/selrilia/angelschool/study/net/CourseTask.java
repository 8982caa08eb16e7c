/*
 * Course-related server requests, each built as an anonymous HttpTask: listing all courses or the
 * user's courses, listing chapters, fetching a course's content, saving playback progress and
 * checking a card or exam. The list and content replies arrive encrypted and are first decrypted
 * with AESUtil and AppConfig.AES_KEY, then mapped with Gson into beans; the progress and check
 * replies are read as plain JSON into Msg. GET requests put their arguments in the query string,
 * while the two POST requests send them as body parameters.
 */
package com.selrilia.angelschool.study.net;

import android.text.TextUtils;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.CourseChapter;
import com.selrilia.angelschool.study.bean.CourseConAndIntro;
import com.selrilia.angelschool.study.bean.CourseIntroduction;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Units;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseTask {

    /**
     * 课程列表
     *
     * @param free_type       课程类型。-1全部，0收费，1免费
     * @param exam_category_id 考试分类ID
     * @param page
     * @param limit 每页多少数据
     * @param delegate        回调
     */
    public static void getCourseList(final String free_type, final String exam_category_id, final int page, final int limit, final HttpCallBack.CommonCallback<List<Course>> delegate) {
        // Fetches a page of the course catalogue filtered by charge type and exam category.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // The reply body is ciphertext; it has to be decrypted before Gson can read it as
                // JSON.
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // The anonymous TypeToken subclass keeps the List<Course> element type at runtime,
                // so Gson builds Course objects rather than maps.
                List<Course> result = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {});
                return new HttpCallBack.Result<>(result);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // tagId is fixed at -1, and a null or empty free_type becomes -1 (all). Example:
                // free_type "", category 5, page 2, limit 10 gives
                // free_type=-1&exam_category_id=5&start=2&limit=10, with page sent as start.
                String url = "http://ke.learnapp.example/rest/app/course/list?tagId=-1&free_type=" + (TextUtils.isEmpty(free_type) ? "-1" : free_type) + "&exam_category_id=" + exam_category_id + "&start=" + page + "&limit=" + limit;
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }

    /**
     * 我的课程列表
     *
     * @param exam_category_id 分类id
     * @param page             课程的第几页
     * @param limit            每页条数
     * @param type             课程类型,0成团之后才在我的课程中出现,1免费课程(accountAll等于0必选),2收费课程(accountAll等于0必选)
     * @param delegate         回调
     */
    public static void getMyCourseList(final String exam_category_id, final int page, final int limit, final String type, final HttpCallBack.CommonCallback<List<Course>> delegate) {
        // Same decrypt-then-Gson handling as getCourseList, applied to the user's own course list.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                List<Course> result = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {});
                return new HttpCallBack.Result<>(result);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // Unlike getCourseList, type is sent as given with no default, so a null type
                // becomes the text null.
                String url = "http://ke.learnapp.example/rest/app/my/course/list?start=" + page + "&limit=" + limit + "&type=" + type + "&exam_category_id=" + exam_category_id;
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }

    /**
     * 获取课程的单元列表
     *
     * @param start     单元列表的第几页
     * @param limit     每页条数
     * @param course_id 课程id
     * @param delegate  回调
     */
    public static void getCourseChapterList(final int start, final int limit, final String course_id, final HttpCallBack.CommonCallback<List<CourseChapter>> delegate) {
        // Fetches a course's chapter list; the reply is decrypted and mapped to CourseChapter
        // items.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                List<CourseChapter> details = GsonUtils.fromJson(data, new TypeToken<List<CourseChapter>>() {});
                return new HttpCallBack.Result<>(details);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://ke.learnapp.example/rest/app/course/chapter/list?course_id=" + course_id;
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }

    /**
     * 课程内容
     *
     * @param courseId   课程id
     * @param chapter_id 章id  有则传，无不传
     * @param delegate   回调
     */
    public static void getCourseContent(final String courseId, final String chapter_id, final HttpCallBack.CommonCallback<CourseConAndIntro> delegate) {
        // Builds a CourseConAndIntro from two sources: the decrypted reply gives the Units, and
        // the data_extra field, when present, gives the introduction.
        new HttpTask(NetType.GET, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                String str = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                Units units = GsonUtils.fromJson(str,Units.class);
                // data_extra is read from the string returned by delegate.getJsonStr(), not from
                // the decrypted text; optString with a null fallback yields null when the key is
                // absent.
                JSONObject jsonObject=new JSONObject(delegate.getJsonStr());
                String date_extra = jsonObject.optString("data_extra", null);
                CourseConAndIntro con=new CourseConAndIntro();
                // Without data_extra the introduction stays unset and only the units are filled
                // in.
                if (date_extra!=null){
                    CourseIntroduction introduction=GsonUtils.fromJson(date_extra,CourseIntroduction.class);
                    con.setCourseIntroduction(introduction);
                }
                con.setUnits(units);
                return new HttpCallBack.Result<>(con);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://ke.learnapp.example/rest/app/course/content?course_id=" + courseId;
                // chapter_id is appended only when non-empty; without it the request names just
                // the course.
                if (!TextUtils.isEmpty(chapter_id)) {
                    url += "&chapter_id=" + chapter_id;
                }
                HttpRequestParams params = new HttpRequestParams(url);
                return params;
            }
        };
    }

    /**
     * 播放视频的时候请求服务器保存播放的进度
     *
     * @param courseId 课程id
     * @param unitId   单元id
     * @param delegate 回调
     */
    public static void saveCourseProgress(final String courseId, final String unitId, final HttpCallBack.CommonCallback<Msg> delegate) {
        // Posts the current course and unit so the server can record playback progress; the reply
        // is plain JSON mapped to Msg.
        new HttpTask(NetType.POST, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                return new HttpCallBack.Result<>(GsonUtils.fromJson(jsonStr,Msg.class));
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.learnapp.example/rest/app/course/progress?");
                params.addBodyParameter("course_id", courseId);
                params.addBodyParameter("unit_id", unitId);
                return params;
            }
        };
    }

    /**
     *
     * @param type 0 检查一卡通 1检查微考试
     * @param id 课程id或者微考试id
     * @param delegate
     */
    public static void checkCard(final int type,final String id, final HttpCallBack.CommonCallback<Msg> delegate) {
        // Asks the server by POST to check a card or micro-exam; type 0 or 1 is sent as its
        // decimal string.
        new HttpTask(NetType.POST, delegate) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                return new HttpCallBack.Result<>(GsonUtils.fromJson(jsonStr,Msg.class));
            }
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.learnapp.example/rest/app/order/check?");
                params.addBodyParameter("type", String.valueOf(type));
                params.addBodyParameter("id", id);
                return params;
            }
        };
    }
}
