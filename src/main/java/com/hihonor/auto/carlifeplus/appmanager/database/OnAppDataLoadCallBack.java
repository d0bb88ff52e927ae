package com.hihonor.auto.carlifeplus.appmanager.database;

/**
 * 应用数据库初始化完成回调接口.
 */
public interface OnAppDataLoadCallBack {
    /**
     * 初始化完成.
     */
    void onAppListInitCompleted();
}
