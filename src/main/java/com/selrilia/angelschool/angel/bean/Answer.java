package com.selrilia.angelschool.angel.bean;

/**
 * 答疑列表的一项
 */
public class Answer {
    private String question_content;  // 问题
    private String answer_content;  // 解答，未回答时为空

    public String getQuestion_content() {
        return question_content;
    }

    public String getAnswer_content() {
        return answer_content;
    }
}
