/*
 * Holds a question's body: the title text, the list of options and the list of answers, typed as
 * ExerciseOptions and ExerciseAnswer lists.
 */
package com.selrilia.bean;

import java.io.Serializable;
import java.util.List;

public class ExerciseContent implements Serializable {
	
	private String titleText;
	private List<ExerciseOptions> options;
	private List<ExerciseAnswer> answer;
	/**
	 * The lists print through their element types' own toString, so the output depends on those
	 * classes.
	 */
	@Override
	public String toString() {
		return "ExerciseContent [titleText=" + titleText + ", options="
				+ options + ", answer=" + answer + "]";
	}
	
	public String getTitleText() {
		return titleText;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	public List<ExerciseOptions> getOptions() {
		return options;
	}
	public void setOptions(List<ExerciseOptions> options) {
		this.options = options;
	}
	public List<ExerciseAnswer> getAnswer() {
		return answer;
	}
	public void setAnswer(List<ExerciseAnswer> answer) {
		this.answer = answer;
	}
}
