package com.selrilia.angelschool.study.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 交卷结果: answers 为每题作答(AnswerResult)组成的 json 数组字符串, score 为总分
 */
@Table(name = "PaperResult")
public class PaperResult {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "paper_id")
    private String paper_id;
    @Column(name = "answers")
    private String answers;
    @Column(name = "score")
    private int score;

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
