package com.selrilia.bean;

import java.util.List;

/**
 * 课程（chapters 由 HttpJsonHelper.getDoubleList 填充）
 */
public class CourseBean {
	private List<CourseChapter> chapters;

	public List<CourseChapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<CourseChapter> chapters) {
		this.chapters = chapters;
	}
}
