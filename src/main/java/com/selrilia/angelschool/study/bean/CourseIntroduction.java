package com.selrilia.angelschool.study.bean;

/**
 * 课程介绍(课程内容接口的 data_extra), intro 为 html
 */
public class CourseIntroduction {
    private String intro;

    public String getIntro() {
        return intro;
    }
}
