package com.selrilia.angelschool.country.bean;

/**
 * A carousel item: title, image and the link opened on tap. Values are null until set.
 */
public class Banner {

    private String title;

    private String image_url;

    private String href_url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getHref_url() {
        return href_url;
    }
}
