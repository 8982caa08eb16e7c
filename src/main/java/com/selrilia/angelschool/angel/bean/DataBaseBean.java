/*
 * Holds one question record: paper or practice id, question type, user answer, a correctness flag
 * kept as text, raw JSON content and an int score. Only the score is converted; everything else is
 * stored as given.
 */
package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

public class DataBaseBean implements Serializable {

	private String paper_id;
	private String practice_id;
	private String type;//题型，如 单选、判断
	private String userAnswer;
	private String isTrue;
	private String json_content;
	private int score;//分数

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getPractice_id() {
		return practice_id;
	}

	public void setPractice_id(String practice_id) {
		this.practice_id = practice_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(String isTrue) {
		this.isTrue = isTrue;
	}

	public String getJson_content() {
		return json_content;
	}

	public void setJson_content(String json_content) {
		this.json_content = json_content;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Takes text but stores an int. Null, the literal "null" and "" are skipped, so the score
	 * keeps its previous value, which is 0 on a new object. Example: "5" gives 5, while "4.5" or
	 * "abc" makes Integer.parseInt throw NumberFormatException.
	 */
	public void setScore(String score) {
		if (score != null && !"null".equals(score)&& !"".equals(score)){
			this.score = Integer.parseInt(score);
		}

	}
}
