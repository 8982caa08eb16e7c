/*
 * Plain data holder for a center's name, introduction text and three image URLs, with no logic
 * beyond getters and setters.
 */
package com.selrilia.angelschool.country.bean;

public class CenterInfo {

    private String center_name;

    private String introduce;

    /**
     * The three image URLs are separate fields rather than a list, so code that wants all of them
     * reads img1_url, img2_url and img3_url one by one. Any of them is null until it is set.
     */
    private String img2_url;

    private String img1_url;

    private String img3_url;

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImg2_url() {
        return img2_url;
    }

    public void setImg2_url(String img2_url) {
        this.img2_url = img2_url;
    }

    public String getImg1_url() {
        return img1_url;
    }

    public void setImg1_url(String img1_url) {
        this.img1_url = img1_url;
    }

    public String getImg3_url() {
        return img3_url;
    }

    public void setImg3_url(String img3_url) {
        this.img3_url = img3_url;
    }
}
