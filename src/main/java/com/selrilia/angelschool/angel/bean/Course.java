package com.selrilia.angelschool.angel.bean;

import java.util.List;

/**
 * 课程（课程列表、听课列表的一项）
 */
public class Course {
    private String id;  // 课程id
    private String title;  // 课程名
    private List<CourseChapter> chapters;  // 章节
    private boolean ischapter;  // 列表中章节是否展开

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<CourseChapter> getChapters() {
        return chapters;
    }

    public boolean ischapter() {
        return ischapter;
    }

    public void setIschapter(boolean ischapter) {
        this.ischapter = ischapter;
    }
}
