package com.selrilia.bean;

import java.io.Serializable;

/**
 * 代金券
 */
public class Voucher implements Serializable {
	private String coupon_id;
	private String type;	//0 普通 8 充值赠送 其余 一站到底获取
	private String amount;	//面额
	private String school_name;
	private String userd_flag;	//0 未使用
	private String get_time;	//领取时间
	private String active_duration;	//有效天数
	private String expire_time;	//过期时间
	private String remark;	//备注

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getUserd_flag() {
		return userd_flag;
	}

	public void setUserd_flag(String userd_flag) {
		this.userd_flag = userd_flag;
	}

	public String getGet_time() {
		return get_time;
	}

	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}

	public String getActive_duration() {
		return active_duration;
	}

	public void setActive_duration(String active_duration) {
		this.active_duration = active_duration;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
