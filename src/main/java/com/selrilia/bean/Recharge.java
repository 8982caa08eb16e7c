/*
 * Describes one recharge option through three strings: charge_amount, give_amount and saving_rate.
 * No value is parsed or checked, so number formats are whatever the caller sets.
 */
package com.selrilia.bean;

public class Recharge {
	private String charge_amount,give_amount,saving_rate;

	public String getCharge_amount() {
		return charge_amount;
	}

	public void setCharge_amount(String charge_amount) {
		this.charge_amount = charge_amount;
	}

	public String getGive_amount() {
		return give_amount;
	}

	public void setGive_amount(String give_amount) {
		this.give_amount = give_amount;
	}

	public String getSaving_rate() {
		return saving_rate;
	}

	public void setSaving_rate(String saving_rate) {
		this.saving_rate = saving_rate;
	}
	
	
}
