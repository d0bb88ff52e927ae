package com.hihonor.autoservice.service.metadata.interfaces;

import android.os.Bundle;

import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

/**
 * 元数据服务接口，所有元数据服务需要实现这个接口
 *
 */
public interface MetaDataServiceIntf {
    /**
     * 发送元数据
     * @param data 待发送的数据
     */
    void sendMetaData(Bundle data);

    /**
     * 处理接收到的推送数据
     * @param data app端推送的数据
     * @return bundle
     */
    default Bundle onReceiveData(AppData data) {
        // By default this returns a new empty Bundle, never null, so a service that ignores pushed
        // data still gives back a usable result.
        return new Bundle();
    }

    /**
     * 获取数据类型
     * @return int
     */
    int getDataType();

    /**
     * 释放资源
     */
    default void release() {
    }
}
