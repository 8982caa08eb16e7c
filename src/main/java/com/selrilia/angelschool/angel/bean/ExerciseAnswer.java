package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

/**
 * 正确答案
 */
public class ExerciseAnswer implements Serializable {
    private String answerText;  // 正确选项的 id

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
