package com.selrilia.angelschool.country.bean;

/**
 * A news item, a notice or a personal notification. select is list state kept on the client only;
 * it starts false.
 */
public class NoticeInfo {

    private String id;

    private String title;

    private String content;

    private String create_time;

    private String url;

    private boolean select = false;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
