/*
 * Carries one answered-question record: ids, type, the user's answer, a correctness flag and raw
 * JSON text as strings, plus an int score parsed from text.
 */
package com.selrilia.bean;

import java.io.Serializable;

public class DataBaseBean implements Serializable
{
	private String practice_id;
	private String type;
	private String paper_id;
	private String userAnswer;
	private String isTrue;
	private int score;
	private String json_content;
	/**
	 * Turns score text into an int, so "85" gives 85. The literal "null" or an empty string leaves
	 * the score unchanged, which is 0 on a new object. A null reference passes both checks and
	 * reaches Integer.parseInt, which throws NumberFormatException, as does any non-numeric text.
	 */
	public void setScore(String score)
	{
		if(!"null".equals(score)&&!"".equals(score)){
			this.score = Integer.parseInt(score);
		}
		
	}
	public int getScore()
	{
		return score;
	}
	public String getPaper_id()
	{
		return paper_id;
	}
	public void setPaper_id(String paper_id)
	{
		this.paper_id = paper_id;
	}
	public String getPractice_id()
	{
		return practice_id;
	}
	public void setPractice_id(String practice_id)
	{
		this.practice_id = practice_id;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getUserAnswer()
	{
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer)
	{
		this.userAnswer = userAnswer;
	}
	public String getIsTrue()
	{
		return isTrue;
	}
	public void setIsTrue(String isTrue)
	{
		this.isTrue = isTrue;
	}
	public String getJson_content()
	{
		return json_content;
	}
	public void setJson_content(String json_content)
	{
		this.json_content = json_content;
	}
	
	
}
