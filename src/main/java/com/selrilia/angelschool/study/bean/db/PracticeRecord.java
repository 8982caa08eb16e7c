package com.selrilia.angelschool.study.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户上次的练习记录: 练习 id、名称和做到的页码, 每个用户一条
 */
@Table(name = "PracticeRecord")
public class PracticeRecord {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "practice_id")
    private String practice_id;
    @Column(name = "practice_name")
    private String practice_name;
    @Column(name = "last_index")
    private int last_index;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPractice_id() {
        return practice_id;
    }

    public void setPractice_id(String practice_id) {
        this.practice_id = practice_id;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    public int getLast_index() {
        return last_index;
    }

    public void setLast_index(int last_index) {
        this.last_index = last_index;
    }
}
