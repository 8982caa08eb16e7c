/*
 * Holds one course directory entry, meaning its id, title and order, together with the list of
 * CourseUnits inside it and a show flag that is not among the documented keys.
 */
package com.selrilia.angelschool.angel.bean;

import java.util.List;

public class CourseChapter {

	private String chapter_id;         //   目录id
	private String chapter_title;       //   目录名
	private String chapter_order;       //   目录顺序

	/**
	 * Starts true through the field initializer and changes only through setShow, so a new chapter
	 * counts as shown until something turns it off.
	 */
	private boolean isShow=true;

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

	public String getChapter_order() {
		return chapter_order;
	}

	public void setChapter_order(String chapter_order) {
		this.chapter_order = chapter_order;
	}

	public List<CourseUnits> getUnits() {
		return units;
	}

	public void setUnits(List<CourseUnits> units) {
		this.units = units;
	}


	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}

	/**
	 * Declared last but read by getUnits and setUnits above; it stays null until set, so callers
	 * should check for null before iterating.
	 */
	private List<CourseUnits> units;

}
