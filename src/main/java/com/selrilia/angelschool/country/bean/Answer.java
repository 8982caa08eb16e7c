package com.selrilia.angelschool.country.bean;

/**
 * One submitted answer, serialised with Gson. pc_id is the question id, user_answer the chosen
 * option ids (multiple ids joined with "@#&") and is_right 1 for right, 0 for wrong.
 */
public class Answer {

    private int pc_id;

    private String user_answer;

    private int is_right;

    public void setPc_id(int pc_id) {
        this.pc_id = pc_id;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }
}
