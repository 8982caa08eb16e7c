package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * type, exercise_id and json_content are public and also have accessors. The setters add no logic,
 * so a direct field write has the same effect. children nests further ExerciseBean items of the
 * same type.
 */
public class ExerciseBean implements Serializable {
	public String type;
	public String exercise_id;
	private String question_id;
	private String tip;
	public ExerciseContent json_content;
	private List<ExerciseBean> children;
	private String myAn;//我的答案
	private String flag;//该题是否做过
	

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMyAn() {
		return myAn;
	}

	public void setMyAn(String myAn) {
		this.myAn = myAn;
	}

	public String getExercise_id() {
		return exercise_id;
	}

	public void setExercise_id(String exercise_id) {
		this.exercise_id = exercise_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getTip() {
		return tip;
	}

	public List<ExerciseBean> getChildren() {
		return children;
	}

	public void setChildren(List<ExerciseBean> children) {
		this.children = children;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ExerciseContent getJson_content() {
		return json_content;
	}

	public void setJson_content(ExerciseContent json_content) {
		this.json_content = json_content;
	}

}
