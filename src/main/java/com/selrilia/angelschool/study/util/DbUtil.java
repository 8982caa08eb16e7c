/*
 * Reads every ExamCategory row from the xUtils default database, using a DbUtils instance created
 * on each call.
 */
package com.selrilia.angelschool.study.util;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.study.bean.ExamCategory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 *APP的数据库操作类
 */
public class DbUtil {

    public static List<ExamCategory> getStudyTypes(){
        DbUtils dbUtils = DbUtils.create(MyApplication.CONTEXT);
        List<ExamCategory> teachList = null;
        try {
            // A DbException is swallowed, so callers get null instead of an exception and must
            // check for it.
            teachList = dbUtils.findAll(ExamCategory.class);
        } catch (DbException e) {
        }
        return teachList;
    }

}
