/*
 * Models one exam paper: time, back flag, paper type and type order as strings, plus the ordered
 * list of ExamQuestions that makes up the paper. Since it is Serializable, every element in the
 * list and everything those elements hold must be serializable as well for the paper to be written
 * out.
 */
package com.selrilia.bean;

import java.io.Serializable;
import java.util.List;

public class ExamBean implements Serializable
{

	private String paper_time;
	private String is_back;
	private String paper_type;
	private String type_order;
	private List<ExamQuestions> questions;
	public String getPaper_time()
	{
		return paper_time;
	}

	public String getIs_back()
	{
		return is_back;
	}

	public void setIs_back(String is_back)
	{
		this.is_back = is_back;
	}

	public void setPaper_time(String paper_time)
	{
		this.paper_time = paper_time;
	}

	public String getPaper_type()
	{
		return paper_type;
	}

	public void setPaper_type(String paper_type)
	{
		this.paper_type = paper_type;
	}

	public String getType_order()
	{
		return type_order;
	}

	public void setType_order(String type_order)
	{
		this.type_order = type_order;
	}

	public List<ExamQuestions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ExamQuestions> questions) {
        this.questions = questions;
    }
    
	/**
	 * Leaves out paper_time and is_back. The questions part prints each element through
	 * ExamQuestions.toString.
	 */
	@Override
	public String toString() {
		return "ExamBean [paper_type=" + paper_type + ", type_order="
				+ type_order + ", questions=" + questions + "]";
	}
    
    
}
