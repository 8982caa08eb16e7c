/*
 * Plain holder for one ranking row with accuracy, use_time and nick_name; getters and setters
 * store and return values unchanged.
 */
package com.selrilia.angelschool.angel.bean;

public class Rank {
    /**
     * Accuracy is text rather than a number, so callers get it in its received form.
     */
    private String accuracy;
    private int use_time;
    private String nick_name;

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public int getUse_time() {
        return use_time;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
