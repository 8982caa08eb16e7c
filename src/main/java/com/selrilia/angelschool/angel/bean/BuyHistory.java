/*
 * Plain data holder for one purchase record: category, class, buy and expiry times, purchase way
 * and price. Every field is a String and the setters store values exactly as given.
 */
package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it, and bytes written by the old shape then fail to
 * read.
 */
public class BuyHistory implements Serializable {
//	exam_category_id	考试分类id
//	exam_category_name	考试分类名
//	class_id	班级id
//	class_name	班级名称
//	buy_time	购买时间（yyyy-mm-dd）
//	buy_way	购买方式，充值卡，还是直接购买
//	expire_at	过期时间（yyyy-mm-dd）
//	price	价格

	private String exam_category_id;
	private String exam_category_name;
	private String class_id;
	private String class_name;
	/**
	 * Kept as raw text in the format noted above; nothing here parses or checks it, so date
	 * comparison is up to the caller.
	 */
	private String buy_time;
	private String buy_way;
	private String expire_at;
	/**
	 * Stored as a String rather than a number, so arithmetic needs an explicit parse by the
	 * caller.
	 */
	private String price;


	public String getExam_category_id() {
		return exam_category_id;
	}

	public void setExam_category_id(String exam_category_id) {
		this.exam_category_id = exam_category_id;
	}

	public String getExam_category_name() {
		return exam_category_name;
	}

	public void setExam_category_name(String exam_category_name) {
		this.exam_category_name = exam_category_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public String getBuy_way() {
		return buy_way;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setBuy_way(String buy_way) {
		this.buy_way = buy_way;
	}

	public String getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(String expire_at) {
		this.expire_at = expire_at;
	}
}
