package com.hihonor.autoservice.service.desktop;

import java.util.List;

/**
 * app操作监听
 *
 */
public interface AppOperationListener {

    /**
     * 查询手机满足类型的app列表
     *
     * @return 满足类型的app列表
     */
    List<String> onGetAppList();

    /**
     * 通知应用启动消息
     *
     * @param packageName app包名
     */
    void onStartAppMsg(String packageName);

    /**
     * 通知应用停止消息
     *
     * @param appPackageName app包名
     */
    void onStopAppMsg(String appPackageName);
}
