/*
 * xUtils table mapping for the RefreshBean table, holding one last refresh date per list_id, read
 * and written by DbDao.
 */
package com.selrilia.angelschool.angel.db.dbBean;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "RefreshBean")
public class RefreshBean {
    /**
     * Marked as the id column via isId; DbDao never sets it and looks rows up by list_id instead.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "last_refresh_date")
    private java.util.Date last_refresh_date;
    @Column(name = "list_id")
    private String list_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.util.Date getLast_refresh_date() {
        return last_refresh_date;
    }

    public void setLast_refresh_date(java.util.Date last_refresh_date) {
        this.last_refresh_date = last_refresh_date;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }
}
