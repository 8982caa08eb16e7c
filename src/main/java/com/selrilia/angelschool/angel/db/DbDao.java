/*
 * Tracks a per-list last refresh time in the xUtils database configured by
 * MyApplication.daoConfig, using one RefreshBean row per list_id. getLastRefreshDate creates the
 * row stamped with the current time when it is missing, while updateLastRefreshDate only restamps
 * an existing row. On a DbException both methods fall back to returning the current time.
 */
package com.selrilia.angelschool.angel.db;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.db.dbBean.RefreshBean;

import java.util.Date;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbDao {
    public static Date updateLastRefreshDate(String list_id) {
        DbManager db = x.getDb(MyApplication.daoConfig);
        Date date;
        try {
            RefreshBean refreshBean = db.selector(RefreshBean.class).where
                    ("list_id", "=", list_id).findFirst();
            date = new Date();
            // If no row exists yet nothing is saved, but the caller still gets the new time;
            // calling getLastRefreshDate first makes sure the row exists.
            if (refreshBean != null) {
                refreshBean.setLast_refresh_date(date);
                db.update(refreshBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static Date getLastRefreshDate(String list_id) {
        DbManager db = x.getDb(MyApplication.daoConfig);
        Date last_refresh_date;
        try {
            RefreshBean refreshBean = db.selector(RefreshBean.class).where
                    ("list_id", "=", list_id).findFirst();
            if (refreshBean != null) {
                last_refresh_date = refreshBean.getLast_refresh_date();
            } else {
                refreshBean = new RefreshBean();
                refreshBean.setLast_refresh_date(new Date());
                refreshBean.setList_id(list_id);
                db.saveOrUpdate(refreshBean);
                last_refresh_date = refreshBean.getLast_refresh_date();
            }
        } catch (DbException e) {
            e.printStackTrace();
            last_refresh_date = new Date();
        }

        return last_refresh_date;
    }
}
