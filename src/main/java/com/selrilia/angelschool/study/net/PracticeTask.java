/*
 * Wraps the practice and question-collection endpoints in static helpers, each of which builds an
 * anonymous HttpTask with GET or POST and the caller's CommonCallback. Each task supplies two
 * hooks: onGetParamsInBackground builds the request from a NetConfig prefix plus query text for
 * GET or body fields for POST, and onParseDataInBackground turns the response into a typed Result.
 * The GET helpers decrypt with AESUtil under AppConfig.AES_KEY before parsing, while the POST
 * helpers read callBack.getJsonStr() as plain JSON into Msg. No task object is kept, so the
 * callback passed in is the caller's only link to a request.
 */
package com.selrilia.angelschool.study.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.ExerciseObj;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.net.config.NetConfig;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so separate calls share no state here beyond the
 * callbacks they are given.
 */
public class PracticeTask {

    // 首页获取练习信息
    public static void getPracticeNewList(final String category_id,final String school_id,
                                          final HttpCallBack.CommonCallback<ExerciseObj> callBack){
        // The method returns nothing; the constructor receives callBack together with NetType.GET,
        // and the two overridden hooks below define the request and the parse.
        new HttpTask<ExerciseObj>(NetType.GET,callBack) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // jsonStr is treated as AES ciphertext here, and the decrypted text is what
                // ExerciseBean.getExerciseByJson turns into the question list.
                String result = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                List<ExerciseBean> exerciseBeanList = ExerciseBean.getExerciseByJson(result);
                // next_exercise_id is not taken from the decrypted list but from the data_extra
                // object of the JSON held by callBack, so both sources are read; getJSONObject and
                // getInt throw JSONException if data_extra or the id is missing or the id is not
                // numeric, and that exception leaves the hook.
                String json = callBack.getJsonStr();
                JSONObject object = new JSONObject(json);
                JSONObject data_extra = object.getJSONObject("data_extra");
                int next_exercise_id = data_extra.getInt("next_exercise_id");
                ExerciseObj exerciseObj = new ExerciseObj();
                exerciseObj.setExerciseBeanList(exerciseBeanList);
                exerciseObj.setNext_exercise_id(next_exercise_id);
                return new HttpCallBack.Result<ExerciseObj>(exerciseObj);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // Values are appended verbatim after the ?-terminated prefix, with no encoding:
                // category_id "3" and school_id "12" give the prefix followed by
                // exam_category_id=3&school_id=12.
                String requestURL = NetConfig.PRACTICE_NEW_LIST + "exam_category_id=" + category_id + "&school_id=" + school_id;
                HttpRequestParams params = new HttpRequestParams(requestURL);
                return params;
            }
        };
    }

    // 获取练习列表
    public static void getPracticeList(int start,int limit,final String category_id,
                                       final HttpCallBack.CommonCallback<ArrayList<Practice>> callBack){
        new HttpTask<ArrayList<Practice>>(NetType.GET,callBack) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                String result = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // The decrypted text must be a JSON array; the TypeToken lets GsonUtils build an
                // ArrayList of Practice, matching the ArrayList<Practice> type of the callback.
                List<Practice> practiceNodeList = GsonUtils.fromJson(result, new TypeToken<ArrayList<Practice>>(){});
                return new HttpCallBack.Result<>(practiceNodeList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String requestURL = NetConfig.PRACTICE_LIST  + "exam_category_id=" + category_id;
                HttpRequestParams params = new HttpRequestParams(requestURL);
                return params;
            }
        };
    }



    // 答题页 获取每次练习的题目
    public static void getPracticeContent(final int practice_id,
                                          final HttpCallBack.CommonCallback<ExerciseObj> callBack){
        new HttpTask<ExerciseObj>(NetType.GET,callBack) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {


                // Starts null and stays null unless status is success, so any other status hands a
                // null Result back to the task.
                HttpCallBack.Result result = null;
                JSONObject object = new JSONObject(callBack.getJsonStr());
                String status = object.getString("status");
                // The comparison ignores case, so success and SUCCESS both pass; getString throws
                // JSONException when status is absent.
                if ("success".equalsIgnoreCase(status)){

                    JSONObject data_extra = object.getJSONObject("data_extra");
                    // Read as a string and converted later with Integer.parseInt, so a non-integer
                    // value raises NumberFormatException, which is unchecked and not part of the
                    // throws clause.
                    String next_exercise_id = data_extra.getString("next_exercise_id");
                    // Unlike the other GET helpers, the ciphertext comes from the data field of
                    // the callback JSON rather than from the jsonStr argument, which this hook
                    // does not read.
                    String jsonStr1 = object.getString("data");
                    String decrypt = AESUtil.decrypt(jsonStr1, AppConfig.AES_KEY);
                    List<ExerciseBean> exerciseBeanList = ExerciseBean.getExerciseByJson(decrypt);
                    ExerciseObj exerciseObj = new ExerciseObj();
                    exerciseObj.setExerciseBeanList(exerciseBeanList);
                    exerciseObj.setNext_exercise_id(Integer.parseInt(next_exercise_id));
                    result = new HttpCallBack.Result<ExerciseObj>(exerciseObj);

                }
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // practice_id is an int, so 42 yields the PRACTICE_CONTENT prefix followed by
                // practice_id=42.
                String requestURL = NetConfig.PRACTICE_CONTENT + "practice_id=" + practice_id;
                HttpRequestParams params = new HttpRequestParams(requestURL);
                return params;
            }
        };
    }

    // 答题页 上传针对于每次练习的答案
    public static void savePractice(final String exercise_id, final String answer,final int need,
                                    final HttpCallBack.CommonCallback<Msg> callBack){
        new HttpTask<Msg>(NetType.POST,callBack) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // The callback JSON maps straight to Msg with no AES step, and the jsonStr
                // argument is not read.
                Msg group = GsonUtils.fromJson(callBack.getJsonStr(),Msg.class);
                return new HttpCallBack.Result<Msg>(group);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // Nothing is appended to the URL; every value travels in the POST body built
                // below.
                String requestURL = NetConfig.PRACTICE_SAVE ;
                HttpRequestParams params = new HttpRequestParams(requestURL);
                params.addBodyParameter("exercise_id",exercise_id);
                params.addBodyParameter("answer",answer);
                // need is sent under the name need_physical as decimal text, so 1 becomes "1".
                params.addBodyParameter("need_physical",String.valueOf(need));
                return params;
            }
        };
    }

    // 收藏题目
    public static void questionCollectionSave(final String question_id,final String school_id,
                                              final String exam_category_id,final String from_id,
                                              final String from_table,
                                              final HttpCallBack.CommonCallback<Msg> callBack){
        new HttpTask<Msg>(NetType.POST,callBack) {
            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                Msg group = GsonUtils.fromJson(callBack.getJsonStr(),Msg.class);
                return new HttpCallBack.Result<Msg>(group);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // All five arguments go into the POST body under the same names, and the URL keeps
                // its bare trailing ?.
                String requestURL = NetConfig.COLLECTION_SAVE;
                HttpRequestParams params = new HttpRequestParams(requestURL);
                params.addBodyParameter("question_id",question_id);
                params.addBodyParameter("school_id",school_id);
                params.addBodyParameter("exam_category_id",exam_category_id);
                params.addBodyParameter("from_id",from_id);
                params.addBodyParameter("from_table",from_table);
                return params;
            }
        };
    }


        /**
         * 从收藏或错题集中删除题目
         *
         * @param from_id 题目的ID
         * @param from_table
         *            当前来源 collection_question 收藏的题目 wrong_question 错题集
         */
        public static void questionCollectionRemove(final String from_id,final String from_table,
                                                    final HttpCallBack.CommonCallback<Msg> callBack){
            new HttpTask<Msg>(NetType.POST,callBack) {

                @Override
                public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                    // Same plain Msg parse as savePractice, reading the callback JSON rather than
                    // jsonStr.
                    Msg msg = GsonUtils.fromJson( callBack.getJsonStr(),Msg.class);
                    return new HttpCallBack.Result<Msg>(msg);
                }

                @Override
                public HttpRequestParams onGetParamsInBackground() throws JSONException {
                    String requestURL = NetConfig.COLLECTION_REMOVE;
                    HttpRequestParams params = new HttpRequestParams(requestURL);
                    params.addBodyParameter("from_id",from_id);
                    params.addBodyParameter("from_table",from_table);
                    return params;
                }
            };
    }


    // 是否需要赠送体力值
    public static void needPhysical(final String studyType,final String practiceId,
                                    final HttpCallBack.CommonCallback<PracticePhysical> callBack) {
        new HttpTask<PracticePhysical>(NetType.GET,callBack) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String jsonStr) throws JSONException {
                // The decrypted text maps to a single PracticePhysical object, not a list.
                String result = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                PracticePhysical practicePhysical= GsonUtils.fromJson(result,PracticePhysical.class);
                return new HttpCallBack.Result<PracticePhysical>(practicePhysical);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // studyType is sent as exam_category_id, so studyType "5" with practiceId "9"
                // gives exam_category_id=5&practice_id=9 after the prefix.
                String requestURL = NetConfig.PRACTICE_NEED_PHYSICAL + "exam_category_id=" + studyType + "&practice_id=" + practiceId;
                HttpRequestParams params = new HttpRequestParams(requestURL);
                return params;
            }
        };
    }

}
