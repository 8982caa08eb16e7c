package com.selrilia.bean;

/**
 * 资金记录
 */
public class FundRecords {
	private String amount;	//金额
	private String content;	//用途
	private String time;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
