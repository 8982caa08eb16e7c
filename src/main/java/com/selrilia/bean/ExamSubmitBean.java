/*
 * Holds one answer to submit, pairing a pc_id with the user's answer and an is_right flag, all as
 * plain strings with no parsing or checks.
 */
package com.selrilia.bean;

import java.io.Serializable;

public class ExamSubmitBean implements Serializable
{
	private String pc_id;
	private String user_answer;
	private String is_right;
	public String getPc_id()
	{
		return pc_id;
	}
	public void setPc_id(String pc_id)
	{
		this.pc_id = pc_id;
	}
	public String getUser_answer()
	{
		return user_answer;
	}
	public void setUser_answer(String user_answer)
	{
		this.user_answer = user_answer;
	}
	public String getIs_right()
	{
		return is_right;
	}
	public void setIs_right(String is_right)
	{
		this.is_right = is_right;
	}
}
