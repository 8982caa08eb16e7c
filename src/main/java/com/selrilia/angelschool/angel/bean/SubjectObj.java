/*
 * Groups a list of Course objects with a need_sections flag; getCourses returns the stored list
 * reference itself, so changes made by a caller show in this object.
 */
package com.selrilia.angelschool.angel.bean;

import com.selrilia.angelschool.study.bean.Course;

import java.util.List;

public class SubjectObj {
    private List<Course> courses;
    private boolean need_sections;
    public boolean isNeed_sections() {
        return need_sections;
    }

    public void setNeed_sections(boolean need_sections) {
        this.need_sections = need_sections;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
