package com.selrilia.bean;

/**
 * 练习列表项
 */
public class ExamPracticeListBean {
	private String id;
	private String title;
	private String price;
	private String category_is_buy;	//0 未购买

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategory_is_buy() {
		return category_is_buy;
	}

	public void setCategory_is_buy(String category_is_buy) {
		this.category_is_buy = category_is_buy;
	}
}
