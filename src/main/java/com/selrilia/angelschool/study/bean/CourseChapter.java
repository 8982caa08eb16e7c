package com.selrilia.angelschool.study.bean;

import java.util.List;

/**
 * 课程的章, 包含若干单元
 */
public class CourseChapter {
    private String chapter_id;
    private String chapter_title;
    private List<Units> units;

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public List<Units> getUnits() {
        return units;
    }
}
