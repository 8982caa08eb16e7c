/*
 * Groups the course-related remote calls: course centers, public and customized course lists, the
 * user's collected courses, course and center introductions, department or disease filters, search
 * keywords and search results, and collecting or removing a course. Every method follows one
 * pattern: it builds an anonymous HttpTask with GET or POST and the caller's callback, fills an
 * HttpRequestParams with an endpoint and string body parameters, and on reply AES-decrypts the
 * text and maps the JSON to beans with Gson. List results go through a TypeToken so the element
 * type reaches Gson, while single objects use a class literal or a plain TypeToken. The methods
 * share no state, and only the callback carries each outcome back.
 */
package com.selrilia.angelschool.country.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.country.bean.CenterInfo;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.bean.CourseCenter;
import com.selrilia.angelschool.country.bean.Depart;
import com.selrilia.angelschool.country.bean.MyCenter;
import com.selrilia.angelschool.country.bean.SearchCourse;
import com.selrilia.angelschool.country.bean.SearchKeyword;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Static-only holder with no fields; each call builds its own task, so the calls can be made in
 * any order.
 */
public class CourseTask {


    /**
     * 获取公共课中心列表
     */
    public static void getCourseCenter(HttpCallBack.CommonCallback<CourseCenter> callback) {
        // GET with no parameters; the decrypted body is read as one CourseCenter object rather
        // than as a list.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                CourseCenter center = GsonUtils.fromJson(data, CourseCenter.class);
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/center");
                return params;
            }
        };
    }

    /**
     * 获取我的课程中心列表
     */
    public static void getCourseMyList(HttpCallBack.CommonCallback<List<MyCenter>> callback) {
        // Parameter-free GET whose reply is parsed exactly as in getCenterList, as a
        // List<MyCenter>; only the endpoint differs.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                // The TypeToken subclass carries List<MyCenter> past erasure, so each array
                // element is built as a MyCenter.
                List<MyCenter> center = GsonUtils.fromJson(data, new TypeToken<List<MyCenter>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/mine/list");
                return params;
            }
        };
    }

    /**
     * 获取课程中心列表
     */
    public static void getCenterList(HttpCallBack.CommonCallback<List<MyCenter>> callback) {
        // Returns the same List<MyCenter> shape as getCourseMyList, read from the center name list
        // endpoint.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<MyCenter> center = GsonUtils.fromJson(data, new TypeToken<List<MyCenter>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course//centerName/list");
                return params;
            }
        };
    }

    /**
     * 获取公共课默认列表
     */
    public static void getCourseList(int start, int limit, int type, int id, HttpCallBack.CommonCallback<List<Course>> callback) {
        // type is always sent, but id, start and limit are sent only when they are non-zero, so a
        // zero for any of them means the field is left out of the request.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Course> course = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {
                });
                return new HttpCallBack.Result<>(course);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/public/list");
                params.addBodyParameter("type", "" + type);
                // For example, type 1, id 0, start 0 and limit 20 send only type=1 and limit=20.
                // Because of this, a start of 0 cannot be told apart from not paging at all.
                if (id != 0) {
                    params.addBodyParameter("id", "" + id);
                }
                if (start != 0) {
                    params.addBodyParameter("start", "" + start);
                }
                if (limit != 0) {
                    params.addBodyParameter("limit", "" + limit);
                }
                return params;
            }
        };
    }

    /**
     * 公共课中心点开之后订制的课程
     */
    public static void getOrderCourseList(int start, int limit, int center_id, HttpCallBack.CommonCallback<List<Course>> callback) {
        // Unlike getCourseList, all three values are always sent, zeros included, so start 0 and
        // limit 0 do go out as "0".
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Course> center = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/center/orderCourse/list");
                // The ints are turned into decimal text by concatenating with an empty string,
                // because body parameters are strings.
                params.addBodyParameter("start", "" + start);
                params.addBodyParameter("limit", "" + limit);
                params.addBodyParameter("center_id", "" + center_id);
                return params;
            }
        };
    }

    /**
     * 获取我的公开课列表
     */
    public static void getMyCommonCourseList(int start, int limit, String type, HttpCallBack.CommonCallback<List<Course>> callback) {
        // Here type is a String and is added unchanged, while start and limit are sent as decimal
        // strings on every call.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Course> center = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/myPublicCourse/list");
                params.addBodyParameter("type", type);
                params.addBodyParameter("start", "" + start);
                params.addBodyParameter("limit", "" + limit);
                return params;
            }
        };
    }

    /**
     * 获取我的公开课数量
     */
    public static void getMyCommonCourseNum(HttpCallBack.CommonCallback<MyCenter> callback) {
        // Reads the decrypted reply as one MyCenter. A TypeToken for a non-generic type resolves
        // to the same type as MyCenter.class, so this parses the same way as a class literal.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                MyCenter center = GsonUtils.fromJson(data, new TypeToken<MyCenter>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/myPublicCourseNum");
                return params;
            }
        };
    }

    /**
     * 获取我的个性课列表
     */
    public static void getMyOrderCourseList(int start, int limit, MyCenter center, String type, HttpCallBack.CommonCallback<List<Course>> callback) {
        // Hits the same endpoint as getOrderCourseList, but takes center_id from the given
        // MyCenter and may add a type filter.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Course> center = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/center/orderCourse/list");
                params.addBodyParameter("start", "" + start);
                params.addBodyParameter("limit", "" + limit);
                // center must be non-null: getId() is called on it while the parameters are built,
                // so a null center throws a NullPointerException and no request is sent.
                params.addBodyParameter("center_id", "" + center.getId());
                // A type of "3" leaves the type parameter out, while any other value, such as "1",
                // is sent. The literal comes first in equals, so a null type does not throw here;
                // it is then sent as the text "null", because "" + null yields that string.
                if (!"3".equals(type)) {
                    params.addBodyParameter("type", "" + type);
                }
                return params;
            }
        };
    }

    /**
     * 获取科室或疾病列表
     */
    public static void getDepartOrDisList(String type, HttpCallBack.CommonCallback<List<Depart>> callback) {
        // type chooses which list comes back and is sent as given; either way the reply is parsed
        // into a List<Depart>.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Depart> center = GsonUtils.fromJson(data, new TypeToken<List<Depart>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/deptOrDisease/list");
                params.addBodyParameter("type", type);
                return params;
            }
        };
    }

    /**
     * 获取我的收藏课程列表
     */
    public static void getMyCollectList(int start, int limit, HttpCallBack.CommonCallback<List<Course>> callback) {
        // Paged GET for the user's collected courses; start and limit are always sent, zero
        // included.
        new HttpTask(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                // Each element of the decrypted JSON array becomes a Course through the generic
                // TypeToken.
                List<Course> course = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {
                });
                return new HttpCallBack.Result<>(course);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/collect/list");
                params.addBodyParameter("start", "" + start);
                params.addBodyParameter("limit", "" + limit);
                return params;
            }
        };
    }

    /**
     * 获取课程的详情
     */
    public static void getCourseDetail(int course_id, HttpCallBack.CommonCallback<Course> callback) {
        // course_id is an int here and is sent as decimal text; the reply is a single Course read
        // with a class literal.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                Course center = GsonUtils.fromJson(data, Course.class);
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/detail");
                params.addBodyParameter("course_id", "" + course_id);
                return params;
            }
        };
    }

    /**
     * 获取相同标签课程列表
     */
    public static void getRecommendCourseList(int start, int limit, String center_id, String r_disease_id, String r_hp_dept_id, HttpCallBack.CommonCallback<List<Course>> callback) {
        // The three id arguments are Strings and are added as given, while start and limit are
        // converted to decimal text; the reply is a Course list.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<Course> center = GsonUtils.fromJson(data, new TypeToken<List<Course>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/recommend/list");
                params.addBodyParameter("start", "" + start);
                params.addBodyParameter("limit", "" + limit);
                // The String ids are not converted or checked here, so they reach the request
                // exactly as the caller passed them.
                params.addBodyParameter("center_id", center_id);
                params.addBodyParameter("r_disease_id", r_disease_id);
                params.addBodyParameter("r_hp_dept_id", r_hp_dept_id);
                return params;
            }
        };
    }

    /**
     * 获取课程简介
     */
    public static void getCourseInfo(String course_id, HttpCallBack.CommonCallback<Course> callback) {
        // Produces the same Course bean as getCourseDetail but from the introduce endpoint, and
        // course_id is a String passed through unchanged instead of a converted int.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                Course center = GsonUtils.fromJson(data, Course.class);
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/introduce");
                params.addBodyParameter("course_id", course_id);
                return params;
            }
        };
    }

    /**
     * 获取中心简介
     */
    public static void getCenterInfo(int center_id, HttpCallBack.CommonCallback<CenterInfo> callback) {
        // center_id is sent as decimal text, and the decrypted reply is read as one CenterInfo
        // object.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                CenterInfo center = GsonUtils.fromJson(data, CenterInfo.class);
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/center/introduce");
                params.addBodyParameter("center_id", "" + center_id);
                return params;
            }
        };
    }

    /**
     * 课程收藏和取消
     */
    public static void courseCollect(int type, int course_id, HttpCallBack.CommonCallback callback) {
        // POST whose reply content is not used: the callback receives a Result with no data, so
        // callers learn only that the call completed.
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                // The raw reply text is ignored, so there is no decryption or Gson parsing here
                // and this step cannot fail on the body's content.
                return new HttpCallBack.Result<>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/collection");
                // Both values go as decimal strings; this method attaches no meaning to particular
                // type values and sends whatever the caller chose.
                params.addBodyParameter("type", "" + type);
                params.addBodyParameter("course_id", "" + course_id);
                return params;
            }
        };
    }

    /**
     * 搜索关键词
     */
    public static void searchKeyword(int c_type, HttpCallBack.CommonCallback<List<SearchKeyword>> callback) {
        // c_type is the only parameter, sent as decimal text; the reply is parsed as a
        // List<SearchKeyword>.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                List<SearchKeyword> center = GsonUtils.fromJson(data, new TypeToken<List<SearchKeyword>>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/keyword/random/list");
                params.addBodyParameter("c_type", "" + c_type);
                return params;
            }
        };
    }

    /**
     * 搜索课程列表
     */
    public static void searchCourse(int start, int limit, int c_type, String search_content, HttpCallBack.CommonCallback<SearchCourse> callback) {
        // The reply is read as one SearchCourse object, not as a list, even though the request is
        // paged by start and limit.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                // A TypeToken for the plain SearchCourse type parses the same way as
                // SearchCourse.class would.
                SearchCourse center = GsonUtils.fromJson(data, new TypeToken<SearchCourse>() {
                });
                return new HttpCallBack.Result<>(center);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/course/search/list");
                params.addBodyParameter("c_type", "" + c_type);
                // search_content is added as given; this method does no trimming, encoding or
                // empty check, so an empty string is sent as an empty value.
                params.addBodyParameter("search_content", search_content);
                params.addBodyParameter("start", "" + start);
                params.addBodyParameter("limit", "" + limit);
                return params;
            }
        };
    }
}
