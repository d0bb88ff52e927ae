package com.hihonor.auto.broadcast.packagestatus;

/**
 * 三方应用安装，删除通知
 *
 */
public interface PackageStatusListener {
    /**
     * 三方应用安装
     *
     * @param packageName 包名
     */
    void onPackageAdded(String packageName);

    /**
     * 三方应用删除
     *
     * @param packageName 包名
     */
    void onPackageRemoved(String packageName);

    /**
     * 三方应用更新
     *
     * @param packageName 包名
     */
    void onPackageUpdated(String packageName);

    /**
     * 三方应用数据清空
     *
     * @param packageName 包名
     */
    void onPackageDataCleared(String packageName);
}
