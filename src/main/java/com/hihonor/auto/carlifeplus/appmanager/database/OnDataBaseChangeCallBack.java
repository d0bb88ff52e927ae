package com.hihonor.auto.carlifeplus.appmanager.database;

/**
 * onDataBaseChangeCallBack
 *
 */
public interface OnDataBaseChangeCallBack {
    /**
     * 添加到展示列表应用列表更新
     */
    void onAddToShowAppListUpdate();

    /**
     * 未添加到展示列表应用列表更新
     */
    void onUnAddToShowAppListUpdate();

    /**
     * 需要通过应用市场下载
     */
    void onNeedToDownloadAppListUpdate();

    /**
     * 需要更新的应用列表更新
     */
    void onNeedToUpdateAppListUpdate();

    /**
     * 发现新应用
     */
    void onDiscoveryAppListUpdate();
}
