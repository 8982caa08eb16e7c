package com.selrilia.angelschool.study.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 考试分类(学习计划), 接口结果同时保存在本地表 ExamCategory 中
 */
@Table(name = "ExamCategory")
public class ExamCategory {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
