/*
 * Describes one section of a paper: its type label, its order, the score per question of this
 * type, an is_back flag stored as an int, and the questions in the section.
 */
package com.selrilia.angelschool.country.bean;

import java.util.List;

public class Paper {

    private int type_order;

    private String paper_type;

    private int question_type_score;

    /**
     * Kept as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int is_back;

    /**
     * Null until setQuestions is called. The getter returns the stored list itself, so changes
     * made through it affect this Paper.
     */
    private List<Question> questions;

    public String getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(String paper_type) {
        this.paper_type = paper_type;
    }

    public int getIs_back() {
        return is_back;
    }

    public void setIs_back(int is_back) {
        this.is_back = is_back;
    }

    public int getType_order() {
        return type_order;
    }

    public int getQuestion_type_score() {
        return question_type_score;
    }

    public void setQuestion_type_score(int question_type_score) {
        this.question_type_score = question_type_score;
    }

    public void setType_order(int type_order) {
        this.type_order = type_order;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
