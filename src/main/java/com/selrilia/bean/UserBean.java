package com.selrilia.bean;

/**
 * 用户信息（登录后的 data，由 HttpJsonHelper 按 setter 名填充）
 */
public class UserBean {
	private String nick_name;	//昵称
	private String head_img;	//头像地址
	private String access_token;
	private String sidai;	//丝带
	private String sidai_rule;	//丝带兑换规则
	private String passWord;	//密码

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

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

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
