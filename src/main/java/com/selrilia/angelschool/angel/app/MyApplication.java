package com.selrilia.angelschool.angel.app;

import android.app.Application;
import android.content.Context;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 应用入口：初始化 xUtils3，保存全局 Context 和 xUtils 数据库配置。
 */
public class MyApplication extends Application {
    /** 全局 Context（Application 本身），onCreate 之后可用 */
    public static Context CONTEXT;
    /** xUtils 数据库配置（RefreshBean 等表），DbDao 通过 x.getDb 使用 */
    public static DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig()
                .setDbName("angelschool_xutils.db")
                .setDbVersion(1)
                .setAllowTransaction(true);
    }
}
