/*
 * Holds a sidai amount and its sidai_rule text as strings. Being Serializable, it can be put into
 * an Intent or Bundle extra.
 */
package com.selrilia.bean;

import java.io.Serializable;

public class UpdateSiDaiBean implements Serializable {
	
    private String sidai;//校币
    private String sidai_rule;//规则
	public String getSidai() {
		return sidai;
	}
	public void setSidai(String sidai) {
		this.sidai = sidai;
	}
	public String getSidai_rule() {
		return sidai_rule;
	}
	public void setSidai_rule(String sidai_rule) {
		this.sidai_rule = sidai_rule;
	}
	
	

}
