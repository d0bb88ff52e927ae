package com.hihonor.autoservice.framework.connectmgmt.focus;

import lanlalio.ConnectRequest;

/**
 * 连接焦点变化监听器
 *
 */
public interface LanlaLioChangeListener {

    /**
     * 焦点变化回调
     *
     * @param type 回调类型
     * @param connectRequest 请求信息
     */
    void onFocusChange(int type, ConnectRequest connectRequest);
}
