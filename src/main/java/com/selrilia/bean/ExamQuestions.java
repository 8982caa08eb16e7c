/*
 * Models a question that can nest: children holds sub-questions of the same type, so a paper can
 * form a tree of ExamQuestions objects. Each node keeps its parsed content as an ExerciseContent
 * and, separately, a jsonContentStr string. It also stores order, type, score and the user's
 * answer as strings. Nothing links jsonContentStr to json_content, so setting one leaves the other
 * as it was.
 */
package com.selrilia.bean;

import java.io.Serializable;
import java.util.List;

public class ExamQuestions implements Serializable
{

	private String question_id;
	/**
	 * Stays null until set, so code walking the tree must check it before iterating over the
	 * sub-questions.
	 */
	private List<ExamQuestions> children;
	private ExerciseContent json_content;
	private String question_order;
	private String question_tip;//题目类型名称
	private String jsonContentStr;//解析标志
	public String getQuestion_tip()
	{
		return question_tip;
	}

	public void setQuestion_tip(String question_tip)
	{
		this.question_tip = question_tip;
	}

	public String getJsonContentStr()
	{
		return jsonContentStr;
	}

	public void setJsonContentStr(String jsonContentStr)
	{
		this.jsonContentStr = jsonContentStr;
	}

	public ExerciseContent getJson_content() {
        return json_content;
    }

    public String getQuestion_id()
	{
		return question_id;
	}

	public void setQuestion_id(String question_id)
	{
		this.question_id = question_id;
	}

	public List<ExamQuestions> getChildren()
	{
		return children;
	}

	public void setChildren(List<ExamQuestions> children)
	{
		this.children = children;
	}

	public void setJson_content(ExerciseContent json_content) {
        this.json_content = json_content;
    }

    public String getQuestion_order()
	{
		return question_order;
	}

	public void setQuestion_order(String question_order)
	{
		this.question_order = question_order;
	}

	public String getQuestion_type()
	{
		return question_type;
	}

	public void setQuestion_type(String question_type)
	{
		this.question_type = question_type;
	}

	public String getUser_answer()
	{
		return user_answer;
	}

	public void setUser_answer(String user_answer)
	{
		this.user_answer = user_answer;
	}

	public String getQuestion_score()
	{
		return question_score;
	}

	public void setQuestion_score(String question_score)
	{
		this.question_score = question_score;
	}

	/**
	 * These three fields back the getters and setters above; their position after the methods
	 * makes no difference in Java.
	 */
	private String question_type;
	private String user_answer;//用户提交参数
	private String question_score;

	/**
	 * Omits question_id, children, question_tip and jsonContentStr, so two different nodes of the
	 * tree can print alike.
	 */
	@Override
	public String toString() {
		return "ExamQuestions [json_content=" + json_content + ", question_order=" + question_order
				+ ", question_type=" + question_type + ", user_answer="
				+ user_answer + ", question_score=" + question_score + "]";
	}
	
	
}
