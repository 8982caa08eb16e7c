package com.selrilia.bean;

/**
 * 考试记录
 */
public class ExamHistoryBean {
	private String id;
	private String title;
	private String score;	//得分

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
