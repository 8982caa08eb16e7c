package com.selrilia.angelschool.study.bean;

/**
 * 资讯(发现页), click 为浏览次数, release_at 为发布时间
 */
public class News {
    private String id;
    private String title;
    private String description;
    private String click;
    private String release_at;
    private String thumb_small;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getClick() {
        return click;
    }

    public String getRelease_at() {
        return release_at;
    }

    public String getThumb_small() {
        return thumb_small;
    }
}
