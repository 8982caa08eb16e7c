/*
 * Holds one exam class offer: numeric id, title, intro, cover image, several prices and a
 * purchased flag. The price fields mix types: price is a boxed Double, while member_cost,
 * pp_member_cost and discount_cost are Strings.
 */
package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

public class ExamClass implements Serializable {

	// class_id        int        班级id
	// title           String    标题
	// info            String    简介
	// image_url       String    封面图
	//
	// member_cost     String    正式会员价格
	// pp_member_cost  String    正式会员体验卡价格
	// payed           String    用户是否购买过这个班级 1  购买 0 没购买
	// 
	// discount_cost	String	折扣价
	// price	Double	门市价


	private int class_id;
	private String title;
	private String info;
	private String image_url;
	private String member_cost;
	private String payed;
	private String pp_member_cost;
	/**
	 * A boxed Double that can be null; unboxing it into a double while it is null throws
	 * NullPointerException.
	 */
	private Double price;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getMember_cost() {
		return member_cost;
	}

	/**
	 * class_id is a primitive int, so a missing value reads as 0 instead of null.
	 */
	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public void setMember_cost(String member_cost) {
		this.member_cost = member_cost;
	}
	
	public String getDiscount_cost() {
		return discount_cost;
	}
	public void setDiscount_cost(String discount_cost) {
		this.discount_cost = discount_cost;
	}
	
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	
	public String getPp_member_cost() {
		return pp_member_cost;
	}
	public void setPp_member_cost(String pp_member_cost) {
		this.pp_member_cost = pp_member_cost;
	}
	
	/**
	 * The purchased flag is text, so it has to be compared as a string, not as a boolean.
	 */
	public String getPayed() {
		return payed;
	}
	public void setPayed(String payed) {
		this.payed = payed;
	}
	/**
	 * Declared after the methods but used by getDiscount_cost and setDiscount_cost above; like the
	 * other cost fields it is text.
	 */
	private String discount_cost;

}
