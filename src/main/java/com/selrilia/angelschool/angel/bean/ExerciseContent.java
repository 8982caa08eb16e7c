/*
 * Holds a question body: title text, the list of choices and a list of answers. Because answer is
 * a list, a question with several correct choices keeps one ExerciseAnswer for each. Both lists
 * stay null until set.
 */
package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;
import java.util.List;

public class ExerciseContent implements Serializable{

//    titleText	String	标题
//    options	Array	选项
//    text	String	选项内容
//    answer	Array	答案
//    text	String	答案内容

    private List<ExerciseOptions> options;
    private List<ExerciseAnswer> answer;
    private String titleText;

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
