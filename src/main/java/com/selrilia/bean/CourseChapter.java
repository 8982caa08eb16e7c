package com.selrilia.bean;

import java.util.List;

/**
 * 课程章节（units 由 HttpJsonHelper.getDoubleList 填充）
 */
public class CourseChapter {
	private String chapter_id;	//章节id
	private String chapter_title;	//章节名
	private List<CourseUnits> units;

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getChapter_title() {
		return chapter_title;
	}

	public void setChapter_title(String chapter_title) {
		this.chapter_title = chapter_title;
	}

	public List<CourseUnits> getUnits() {
		return units;
	}

	public void setUnits(List<CourseUnits> units) {
		this.units = units;
	}
}
