/*
 * Handles physical-examination report data: list, rule and count requests go to UserTask, while
 * the user's counts of bought and given reports are cached locally in an xUtils DbUtils table
 * keyed by user_id. saveOrUpdatePhysical writes that cache and the no-argument getUserPhysical
 * reads it back for the user stored in shared preferences, so a row is found only after a save
 * under that user's id.
 */
package com.selrilia.angelschool.study.model.user;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.GivePhysical;
import com.selrilia.angelschool.study.bean.Physical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.net.UserTask;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class PhysicalModel {
    /**
     * 获取体检报告列表
     * @param start
     * @param limit
     * @param delegate
     */
    public void getPhysicalList(int start,int limit,final HttpCallBack.CommonCallback<List<Physical>> delegate){
        UserTask.getPhysicalList(start,limit,delegate);
    }

    /**
     * 获取体检报告赠送或者购买规则
     * @param type 0:购买的规则 1:赠送体检的规则
     * @param delegate
     */
    public void getGivePhysical(int type,final HttpCallBack.CommonCallback<GivePhysical> delegate){
        UserTask.getGivePhysical(type,delegate);
    }

    /**
     * 获取用户体检报告赠送或者购买的次数
     * @param delegate
     */
    public void getUserPhysical(final HttpCallBack.CommonCallback<UserPhysical> delegate){
        UserTask.getUserPhysical(delegate);
    }

    /**
     * 保存或者更新体检报告数据
     * @param userPhysical
     */
    public void saveOrUpdatePhysical(UserPhysical userPhysical){
        DbUtils dbUtils = DbUtils.create(MyApplication.CONTEXT);
        try {
            // Looks up an existing row for the same user_id, so through this method each user gets
            // at most one row: insert when absent, update otherwise.
            UserPhysical dbPhysical = dbUtils.findFirst(Selector.from(UserPhysical.class).where("user_id", "=", userPhysical.getUserId()));
            if (dbPhysical==null){
                dbUtils.save(userPhysical);
            }else {
                // Copies the new counts onto the loaded row so the update targets that stored
                // record; only the countGive and countBuy columns are written, and its other
                // fields keep their stored values.
                dbPhysical.setCountBuy(userPhysical.getCountBuy());
                dbPhysical.setCountGive(userPhysical.getCountGive());
                dbUtils.update(dbPhysical,"countGive","countBuy");
            }
        } catch (DbException e) {
        }
    }

    /**
     * 从数据库获取用户体检数量
     * @return
     */
    public UserPhysical getUserPhysical(){
        DbUtils dbUtils = DbUtils.create(MyApplication.CONTEXT);
        User user = SharePreUtils.readUserInfo(MyApplication.CONTEXT);
        // Returns null when no user is saved; a missing row or a DbException during the lookup
        // also leaves the result null.
        if (user==null) return null;
        UserPhysical physical=null;
        try {
            UserPhysical dbPhysical = dbUtils.findFirst(Selector.from(UserPhysical.class).where("user_id", "=", user.getId()));
            if (dbPhysical!=null){
                physical=dbPhysical;
            }
        } catch (DbException e) {
        }
        return physical;
    }
}
