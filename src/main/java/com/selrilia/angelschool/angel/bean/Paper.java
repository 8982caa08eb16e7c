/*
 * Holds one paper entry parsed by Gson: title, id and time are read from the upper-case keys named
 * in @SerializedName, while paper_price and paper_is_buy carry no annotation and so are matched by
 * their own field names. Getters and setters pass values through unchanged.
 */
package com.selrilia.angelschool.angel.bean;

import com.google.gson.annotations.SerializedName;

public class Paper {
    @SerializedName("PAPER_TITLE")
    private String paper_title;
    @SerializedName("PAPER_ID")
    private int paper_id;
    @SerializedName("PAPER_TIME")
    private int time;
    /**
     * Kept as a String, so the amount stays in whatever text form the source supplies.
     */
    private String paper_price;//套卷金额
    private int paper_is_buy;

    public String getPaper_title() {
        return paper_title;
    }

    public void setPaper_title(String paper_title) {
        this.paper_title = paper_title;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPaper_price() {
        return paper_price;
    }

    public void setPaper_price(String paper_price) {
        this.paper_price = paper_price;
    }

    public int getPaper_is_buy() {
        return paper_is_buy;
    }

    public void setPaper_is_buy(int paper_is_buy) {
        this.paper_is_buy = paper_is_buy;
    }
}
