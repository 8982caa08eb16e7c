/*
 * Models one exam question as a tree: each node carries an id, order, type, score, tip, the user
 * answer and parsed content, and children holds nested ExamQuestions. Parent nodes group their
 * sub-questions, so code that walks a paper has to recurse into children instead of reading a flat
 * list.
 */
package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;
import java.util.List;

public class ExamQuestions implements Serializable{

    /**
     * 问卷：子问题 根据type为0，为父问题，不需要解析 json_content
     */
//	question_id	Int	问题id
//	question_order	Int	考试顺序
//	question_type	Int	考试问卷类型：0 父题干 1 单选 2 多选  3 判断
//	question_score	double 该题分数
//	question_tip	提示
//	user_answer	String	用户答案	AB
//	json_content	Object	问题内容
//	children	Array	小题列表

    private String question_id;
    private String question_order;
    private String question_type;
    private String user_answer;
    private String question_tip;
    /**
     * The parsed question body; because this class is Serializable, ExerciseContent and everything
     * it references must be serializable too, or writing it throws NotSerializableException.
     */
    private ExerciseContent json_content;
    /**
     * Kept as a String even though the key list above describes a double score, so it needs
     * parsing before any sum.
     */
    private String question_score;
    /**
     * Holds the same type as its owner, which builds the recursion; it may be null at any level,
     * so each walk must check it before iterating.
     */
    private List<ExamQuestions> children;
    /**
     * Not among the documented keys and not linked to json_content in any way: setting one leaves
     * the other unchanged, so the two can hold different content.
     */
    private String jsonContentStr;

    public ExerciseContent getJson_content() {
        return json_content;
    }

    public void setJson_content(ExerciseContent json_content) {
        this.json_content = json_content;
    }

    public String getQuestion_order() {
        return question_order;
    }

    public void setQuestion_order(String question_order) {
        this.question_order = question_order;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getQuestion_score() {
        return question_score;
    }

    public void setQuestion_score(String question_score) {
        this.question_score = question_score;
    }

    public List<ExamQuestions> getChildren() {
        return children;
    }

    public void setChildren(List<ExamQuestions> children) {
        this.children = children;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getJsonContentStr() {
        return jsonContentStr;
    }

    public void setJsonContentStr(String jsonContentStr) {
        this.jsonContentStr = jsonContentStr;
    }

    public String getQuestion_tip() {
        return question_tip;
    }

    public void setQuestion_tip(String question_tip) {
        this.question_tip = question_tip;
    }
}
