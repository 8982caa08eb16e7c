/*
 * Wraps a single recharge number string with a getter and setter.
 */
package com.selrilia.bean;

public class RechargeNo {
	private String recharge_no;

	public String getRecharge_no() {
		return recharge_no;
	}

	public void setRecharge_no(String recharge_no) {
		this.recharge_no = recharge_no;
	}
	
	
}
