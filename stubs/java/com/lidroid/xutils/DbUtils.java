// Stand-in for xUtils 2's database helper: each call is run by xUtils 3's DbManager on the same @Table beans.
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.List;

public class DbUtils {
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("dbutils.db")
            .setDbVersion(1);

    private final DbManager db;

    private DbUtils(DbManager db) {
        this.db = db;
    }

    /** Needs x.Ext.init to have run (the application does it). */
    public static DbUtils create(Context context) {
        return new DbUtils(x.getDb(DAO_CONFIG));
    }

    public <T> T findFirst(Selector<T> selector) throws DbException {
        try {
            org.xutils.db.Selector<T> query = db.selector(selector.getEntityType());
            if (selector.getColumnName() != null) {
                query.where(selector.getColumnName(), selector.getOp(), selector.getValue());
            }
            return query.findFirst();
        } catch (org.xutils.ex.DbException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            return db.findAll(entityType);
        } catch (org.xutils.ex.DbException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        try {
            db.save(entity);
        } catch (org.xutils.ex.DbException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        // xUtils 3 saves every element when given a list.
        save(entities);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            db.saveOrUpdate(entity);
        } catch (org.xutils.ex.DbException e) {
            throw new DbException(e);
        }
    }

    /** Writes only the named columns of the row with the entity's id. */
    public void update(Object entity, String... columnNames) throws DbException {
        try {
            db.update(entity, columnNames);
        } catch (org.xutils.ex.DbException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            db.delete(entityType);
        } catch (org.xutils.ex.DbException e) {
            throw new DbException(e);
        }
    }
}
