/*
 * Data holder for one exam entry: its name, center name, cover image and click count as text, plus
 * the numeric id of its paper.
 */
package com.selrilia.angelschool.country.bean;

public class Exam {

    private String name;

    private String center_name;

    private String cover_imag;

    private String click_count;

    /**
     * This field is an int, so it reads 0 when never set, while the String fields read null.
     */
    private int paper_id;

    public String getCover_imag() {
        return cover_imag;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public void setCover_imag(String cover_imag) {
        this.cover_imag = cover_imag;
    }

    public String getClick_count() {
        return click_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }
}
