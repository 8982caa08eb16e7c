package com.selrilia.angelschool.angel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExamCagegory implements Serializable {

//	exam_category_id	考试分类id
//	exam_category_name	考试分类名
//	category_name	考试分类名		中级
//	papers	Array	考试列表
//	paper_id	Int	试卷id		12
//	category_id	Int	考试分类id		1
//	questions_count	Int	试卷试题数		20
//	answer_time	Int	答题时长		20
//	user_answer_time	Int	用户练习该卷时间		0
//	is_back	Int	是否允许把提交答案		1
//	exam_category_classes	Array	考试班级
//	class_id	Int	班级id		1
//	title	String	班级名		护士快充班
//	info	String	班级介绍
//	image_url	String	班级图片
//	price	Double  班级价格
	
	
	@SerializedName("exam_category_id")
	private String exam_cagegory_id;
	
	
	@SerializedName("exam_category_name")
	private String exam_cagegory_name;
	private String category_name;
	private List<Paper> papers;
	private List<ExamClass> exam_category_classes;
	
	public String getExam_cagegory_id() {
		return exam_cagegory_id;
	}
	public void setExam_cagegory_id(String exam_cagegory_id) {
		this.exam_cagegory_id = exam_cagegory_id;
	}
	public String getExam_cagegory_name() {
		return exam_cagegory_name;
	}
	public void setExam_cagegory_name(String exam_cagegory_name) {
		this.exam_cagegory_name = exam_cagegory_name;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public List<Paper> getPapers() {
		return papers;
	}
	public void setPapers(List<Paper> papers) {
		this.papers = papers;
	}
	public List<ExamClass> getExam_category_classes() {
		return exam_category_classes;
	}
	public void setExam_category_classes(List<ExamClass> exam_category_classes) {
		this.exam_category_classes = exam_category_classes;
	}
	
}
