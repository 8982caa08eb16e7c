package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 习题。type: 1 单选, 2 多选, 6 公共题干题, 9 案例分析题(6 和 9 的小题在 children 中,
 * 小题的 type 为负数时表示它是小题); collected 1 已收藏; user_answer 为逗号分隔的作答。
 * childIndex 不来自接口: 组合题按小题拆页时(copyData)记录当前页对应的小题下标。
 */
public class ExerciseBean implements Parcelable {
    private String exercise_id;
    private int type;
    private List<ExerciseBean> children;
    private int collected;
    private String user_answer;
    private String tip;
    private String question_hints;
    private String exam_category_id;
    private String school_id;
    private String school_name;
    private String question_id;
    private String question_origin_id;
    private int question_score;
    private String from_id;
    private String from_table;
    private ExerciseContent json_content;
    private int childIndex;

    public ExerciseBean() {
    }

    protected ExerciseBean(Parcel in) {
        exercise_id = in.readString();
        type = in.readInt();
        children = in.createTypedArrayList(CREATOR);
        collected = in.readInt();
        user_answer = in.readString();
        tip = in.readString();
        question_hints = in.readString();
        exam_category_id = in.readString();
        school_id = in.readString();
        school_name = in.readString();
        question_id = in.readString();
        question_origin_id = in.readString();
        question_score = in.readInt();
        from_id = in.readString();
        from_table = in.readString();
        json_content = in.readParcelable(ExerciseContent.class.getClassLoader());
        childIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exercise_id);
        dest.writeInt(type);
        dest.writeTypedList(children);
        dest.writeInt(collected);
        dest.writeString(user_answer);
        dest.writeString(tip);
        dest.writeString(question_hints);
        dest.writeString(exam_category_id);
        dest.writeString(school_id);
        dest.writeString(school_name);
        dest.writeString(question_id);
        dest.writeString(question_origin_id);
        dest.writeInt(question_score);
        dest.writeString(from_id);
        dest.writeString(from_table);
        dest.writeParcelable(json_content, flags);
        dest.writeInt(childIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExerciseBean> CREATOR = new Creator<ExerciseBean>() {
        @Override
        public ExerciseBean createFromParcel(Parcel in) {
            return new ExerciseBean(in);
        }

        @Override
        public ExerciseBean[] newArray(int size) {
            return new ExerciseBean[size];
        }
    };

    /**
     * 复制组合题, 复制品的 childIndex 指向第 index 个小题, 用于一个小题一页显示。
     * 题干、小题列表等与原题共用。
     */
    public ExerciseBean copyData(int index) {
        ExerciseBean bean = new ExerciseBean();
        bean.exercise_id = exercise_id;
        bean.type = type;
        bean.children = children;
        bean.collected = collected;
        bean.user_answer = user_answer;
        bean.tip = tip;
        bean.question_hints = question_hints;
        bean.exam_category_id = exam_category_id;
        bean.school_id = school_id;
        bean.school_name = school_name;
        bean.question_id = question_id;
        bean.question_origin_id = question_origin_id;
        bean.question_score = question_score;
        bean.from_id = from_id;
        bean.from_table = from_table;
        bean.json_content = json_content;
        bean.childIndex = index;
        return bean;
    }

    /**
     * 解析练习接口返回的习题数组(解密后的 data)
     */
    public static List<ExerciseBean> getExerciseByJson(String json) throws JSONException {
        return parse(json);
    }

    /**
     * 解析收藏和错题内容接口返回的习题数组(解密后的 data), 每项与练习题的结构相同
     */
    public static List<ExerciseBean> getExerciseByJsonFromFavorite(String json) throws JSONException {
        return parse(json);
    }

    private static List<ExerciseBean> parse(String json) throws JSONException {
        JSONArray array = normalize(new JSONArray(json));
        return new Gson().fromJson(array.toString(), new TypeToken<List<ExerciseBean>>() {
        }.getType());
    }

    /**
     * 统一习题数组的写法, 以便交给 Gson: json_content 可以是对象, 也可以是内容为 json 的字符串;
     * children 同样可以是数组或数组字符串; answer 的每项可以是 {"answerText":"A"}, 也可以直接是 "A"。
     */
    static JSONArray normalize(JSONArray array) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);

            Object content = item.opt("json_content");
            if (content instanceof String) {
                content = TextUtils.isEmpty((String) content) ? null : new JSONObject((String) content);
            }
            if (content instanceof JSONObject) {
                JSONObject contentObject = (JSONObject) content;
                JSONArray answers = contentObject.optJSONArray("answer");
                if (answers != null) {
                    JSONArray fixed = new JSONArray();
                    for (int j = 0; j < answers.length(); j++) {
                        Object answer = answers.get(j);
                        if (answer instanceof JSONObject) {
                            fixed.put(answer);
                        } else {
                            fixed.put(new JSONObject().put("answerText", String.valueOf(answer)));
                        }
                    }
                    contentObject.put("answer", fixed);
                }
                item.put("json_content", contentObject);
            } else {
                item.remove("json_content");
            }

            Object children = item.opt("children");
            if (children instanceof String) {
                children = TextUtils.isEmpty((String) children) ? null : new JSONArray((String) children);
            }
            if (children instanceof JSONArray) {
                item.put("children", normalize((JSONArray) children));
            } else {
                item.remove("children");
            }
            result.put(item);
        }
        return result;
    }

    public String getExercise_id() {
        return exercise_id;
    }

    public int getType() {
        return type;
    }

    public List<ExerciseBean> getChildren() {
        return children;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public String getTip() {
        return tip;
    }

    public String getQuestion_hints() {
        return question_hints;
    }

    public String getExam_category_id() {
        return exam_category_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion_origin_id() {
        return question_origin_id;
    }

    public int getQuestion_score() {
        return question_score;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_table() {
        return from_table;
    }

    public ExerciseContent getJson_content() {
        return json_content;
    }

    public int getChildIndex() {
        return childIndex;
    }
}
