/*
 * Holds three pairs of count and rate values, for order, public and my courses, each kept as a
 * String.
 */
package com.selrilia.angelschool.country.bean;

public class CourseCenter {

    /**
     * Counts and rates are Strings, so nothing here parses or checks them. Callers that need
     * numbers must parse them and handle text that is null or not numeric. No rate is computed
     * from its count.
     */
    private String order_course_num;

    private String order_course_rate;

    private String public_course_num;

    private String public_course_rate;

    private String my_course_num;

    private String my_course_rate;

    public String getOrder_course_num() {
        return order_course_num;
    }

    public void setOrder_course_num(String order_course_num) {
        this.order_course_num = order_course_num;
    }

    public String getOrder_course_rate() {
        return order_course_rate;
    }

    public void setOrder_course_rate(String order_course_rate) {
        this.order_course_rate = order_course_rate;
    }

    public String getPublic_course_num() {
        return public_course_num;
    }

    public void setPublic_course_num(String public_course_num) {
        this.public_course_num = public_course_num;
    }

    public String getPublic_course_rate() {
        return public_course_rate;
    }

    public void setPublic_course_rate(String public_course_rate) {
        this.public_course_rate = public_course_rate;
    }

    public String getMy_course_num() {
        return my_course_num;
    }

    public void setMy_course_num(String my_course_num) {
        this.my_course_num = my_course_num;
    }

    public String getMy_course_rate() {
        return my_course_rate;
    }

    public void setMy_course_rate(String my_course_rate) {
        this.my_course_rate = my_course_rate;
    }
}
