package com.selrilia.angelschool.study.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 一道题的作答, 交卷时用 Gson 转成 {"id":0,"is_right":0|1,"pc_id":"...","user_answer":"A@#&C"}
 * (id 为本地表的主键, 未保存时为 0)
 */
@Table(name = "AnswerResult")
public class AnswerResult {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "is_right")
    private int is_right;
    @Column(name = "pc_id")
    private String pc_id;
    @Column(name = "user_answer")
    private String user_answer;

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public void setPc_id(String pc_id) {
        this.pc_id = pc_id;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
