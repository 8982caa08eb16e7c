/*
 * Data holder for one center's course and learning statistics. Every value, counts and rates
 * included, is stored as a String.
 */
package com.selrilia.angelschool.country.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and all of its fields are Strings, so an instance can be written out
 * whole with Java serialization. No serialVersionUID is declared, so the computed default applies,
 * and adding or removing fields changes it.
 */
public class MyCenter implements Serializable{
    private String id;

    private String center_name;
    /**
     * Two sets of figures sit side by side: course_count, learn_count and no_count, and total_num,
     * learn_num and no_learn_num, each set with its own rate field. None is computed from another
     * here, so they agree only if whoever sets them keeps them in line.
     */
    private String course_count;
    private String learn_count;
    private String no_count;
    private String total_num;
    private String learn_num;
    private String no_learn_num;
    private String rate;
    private String learn_rate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public String getCourse_count() {
        return course_count;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    public String getLearn_count() {
        return learn_count;
    }

    public void setLearn_count(String learn_count) {
        this.learn_count = learn_count;
    }

    public String getNo_count() {
        return no_count;
    }

    public void setNo_count(String no_count) {
        this.no_count = no_count;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getLearn_num() {
        return learn_num;
    }

    public void setLearn_num(String learn_num) {
        this.learn_num = learn_num;
    }

    public String getNo_learn_num() {
        return no_learn_num;
    }

    public void setNo_learn_num(String no_learn_num) {
        this.no_learn_num = no_learn_num;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLearn_rate() {
        return learn_rate;
    }

    public void setLearn_rate(String learn_rate) {
        this.learn_rate = learn_rate;
    }
}
