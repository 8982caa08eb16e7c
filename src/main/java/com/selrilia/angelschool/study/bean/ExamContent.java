package com.selrilia.angelschool.study.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 试卷的一个大题(部分): paper_type 题型名称, paper_time 考试时长(分钟),
 * is_back 0 为不能回看(禁止滑动), questions 为该部分的习题
 */
public class ExamContent {
    private String paper_type;
    private int paper_time;
    private int is_back;
    private List<ExerciseBean> questions;

    /**
     * 解析试卷内容接口返回的数组(解密后的 data), 习题的写法与练习题相同
     */
    public static List<ExamContent> getExamContent(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Object questions = item.opt("questions");
            if (questions instanceof String) {
                questions = new JSONArray((String) questions);
            }
            if (questions instanceof JSONArray) {
                item.put("questions", ExerciseBean.normalize((JSONArray) questions));
            } else {
                item.remove("questions");
            }
        }
        return new Gson().fromJson(array.toString(), new TypeToken<List<ExamContent>>() {
        }.getType());
    }

    public String getPaper_type() {
        return paper_type;
    }

    public int getPaper_time() {
        return paper_time;
    }

    public int getIs_back() {
        return is_back;
    }

    public List<ExerciseBean> getQuestions() {
        return questions;
    }
}
