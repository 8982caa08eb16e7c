/*
 * Plain data holder for one advertisement: a title plus a separate image URL and link for pad and
 * phone layouts, each read and written through its own getter and setter with no checks.
 */
package com.selrilia.angelschool.angel.bean;

public class Advert {
	/**
	 * title            广告标题
	 * image_url_pad    pad广告图片url
	 * image_url_phone  手机广告图片url
	 * link_pad         pad广告链接
	 * link_phone       手机广告链接
	 */

	private String title;
	/**
	 * Field names match the keys in the comment above exactly, and each stays null until its
	 * setter is called.
	 */
	private String image_url_pad;
	private String image_url_phone;
	private String link_pad;
	private String link_phone;


	public String getImage_url_pad() {
		return image_url_pad;
	}

	public void setImage_url_pad(String image_url_pad) {
		this.image_url_pad = image_url_pad;
	}

	public String getLink_pad() {
		return link_pad;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url_phone() {
		return image_url_phone;
	}

	public void setImage_url_phone(String image_url_phone) {
		this.image_url_phone = image_url_phone;
	}

	public String getLink_phone() {
		return link_phone;
	}

	public void setLink_phone(String link_phone) {
		this.link_phone = link_phone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink_pad(String link_pad) {
		this.link_pad = link_pad;
	}
}
