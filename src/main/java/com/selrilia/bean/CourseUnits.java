package com.selrilia.bean;

/**
 * 课程小节（继续学习和内容明细的 data）
 */
public class CourseUnits {
	private String unit_id;	//小节id
	private String unit_title;	//小节名（目录）
	private String units_title;	//小节名（内容）
	private String unit_fee;	//0 免费
	private String type;	//-1 无权限 0 视频 1 音频 2 练习 3 试卷 4 文章 5 文档
	private String cid;	//练习或试卷id
	private String url;
	private String content;
	private String tip;	//无权限时的提示
	private String course_id;
	private String chapter_id;
	private int chapter_no;	//章节序号（目录中第几章，从 0 起）
	private String is_buy;	//1 已购买
	private String price;

	public String getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getUnit_title() {
		return unit_title;
	}

	public void setUnit_title(String unit_title) {
		this.unit_title = unit_title;
	}

	public String getUnits_title() {
		return units_title;
	}

	public void setUnits_title(String units_title) {
		this.units_title = units_title;
	}

	public String getUnit_fee() {
		return unit_fee;
	}

	public void setUnit_fee(String unit_fee) {
		this.unit_fee = unit_fee;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getChapter_no() {
		return chapter_no;
	}

	/**
	 * HttpJsonHelper 传入的是文本
	 */
	public void setChapter_no(String chapter_no) {
		this.chapter_no = Integer.parseInt(chapter_no);
	}

	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
