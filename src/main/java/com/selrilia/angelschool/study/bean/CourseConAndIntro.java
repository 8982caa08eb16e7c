package com.selrilia.angelschool.study.bean;

/**
 * 课程内容接口的结果: 上次学习的单元和课程介绍
 */
public class CourseConAndIntro {
    private Units units;
    private CourseIntroduction courseIntroduction;

    public Units getUnits() {
        return units;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public CourseIntroduction getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(CourseIntroduction courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }
}
