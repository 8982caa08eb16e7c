package com.selrilia.bean;

/**
 * 学习卡记录
 */
public class LearningCard {
	private String no;	//卡号
	private String active_time;	//激活时间

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getActive_time() {
		return active_time;
	}

	public void setActive_time(String active_time) {
		this.active_time = active_time;
	}
}
