package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 错题记录
 */
public class WrongRecordShowBean implements Serializable {
    private String id;  // 题目id
    private String type;  // 题型，6 为共用题干
    private String tip;  // 解析
    private String user_answer;  // 我的答案
    private ExerciseContent json_content;  // 题目内容
    private List<WrongRecordShowBean> children;  // 小题

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public ExerciseContent getJson_content() {
        return json_content;
    }

    public void setJson_content(ExerciseContent json_content) {
        this.json_content = json_content;
    }

    public List<WrongRecordShowBean> getChildren() {
        return children;
    }

    public void setChildren(List<WrongRecordShowBean> children) {
        this.children = children;
    }
}
