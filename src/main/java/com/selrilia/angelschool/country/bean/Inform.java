/*
 * Groups a list of notices with read and unread counts. The counts are stored values, not derived
 * from the list, and the list stays null until setInform is called.
 */
package com.selrilia.angelschool.country.bean;

import java.util.List;

public class Inform {

    private int read_count;

    private int no_read_count;

    private List<NoticeInfo> inform;

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getNo_read_count() {
        return no_read_count;
    }

    public void setNo_read_count(int no_read_count) {
        this.no_read_count = no_read_count;
    }

    public List<NoticeInfo> getInform() {
        return inform;
    }

    public void setInform(List<NoticeInfo> inform) {
        this.inform = inform;
    }
}
