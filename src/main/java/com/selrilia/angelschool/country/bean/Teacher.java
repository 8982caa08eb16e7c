package com.selrilia.angelschool.country.bean;

/**
 * Lecturer details. Counts and times are Strings, shown as received.
 */
public class Teacher {

    private String real_name;

    private String course_num;

    private String course_time;

    private String dept_name;

    private String job_title_name;

    private String hp_name;

    private String head_img;

    public String getReal_name() {
        return real_name;
    }

    public String getCourse_num() {
        return course_num;
    }

    public String getCourse_time() {
        return course_time;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getJob_title_name() {
        return job_title_name;
    }

    public String getHp_name() {
        return hp_name;
    }

    public String getHead_img() {
        return head_img;
    }
}
