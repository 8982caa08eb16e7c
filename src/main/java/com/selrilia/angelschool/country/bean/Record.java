package com.selrilia.angelschool.country.bean;

/**
 * One test record. Every value is a String shown as received.
 */
public class Record {

    private String name;

    private String end_time;

    private String score;

    public String getName() {
        return name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getScore() {
        return score;
    }
}
