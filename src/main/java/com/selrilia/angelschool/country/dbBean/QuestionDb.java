/*
 * Maps one row of the xUtils table "QuestionDb" to an object. The row holds a user's result for a
 * single exam question: the question id, paper type, score earned, whether the answer was correct,
 * the answer given and the question's position in its paper. The class has only the mapped fields
 * and their plain getters and setters.
 */
package com.selrilia.angelschool.country.dbBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QuestionDb")
public class QuestionDb {
    /**
     * Primary key of the table, marked by isId = true; separate from qustion_id, which identifies
     * the question itself.
     */
    @Column(name = "id", isId = true)
    private int id;

    //试题ID
    @Column(name = "qustion_id")
    private int qustion_id;
    //试卷类型
    @Column(name = "paper_type")
    private String paper_type;
    //试题所得分数
    @Column(name = "question_score")
    private String question_score;
    //是否答案正确
    @Column(name = "isTrue")
    private boolean isTrue;
    //用户答案
    @Column(name = "user_answer")
    private String user_answer;
    //当前题目所在试卷下标
    @Column(name = "index")
    private int index;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQustion_id() {
        return qustion_id;
    }

    public void setQustion_id(int qustion_id) {
        this.qustion_id = qustion_id;
    }

    public String getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(String paper_type) {
        this.paper_type = paper_type;
    }

    /**
     * The score is stored as text, so any arithmetic on it needs parsing first.
     */
    public String getQuestion_score() {
        return question_score;
    }

    /**
     * The boolean accessors follow the JavaBean pattern for a field named isTrue, giving isTrue()
     * and setTrue() rather than getIsTrue().
     */
    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }

    public void setQuestion_score(String question_score) {
        this.question_score = question_score;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
