package com.hihonor.autoservice.framework.mdmp;

import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * audio设备定义
 *
 */
public interface IAudioExecutor {
    /**
     * 初始化
     *
     * @param device 连接设备
     */
    void init(BaseDevice device);

    /**
     * 卸载
     */
    void deInit();

    /**
     * 执行
     *
     * @param serviceType 执行的目标服务，代表了设备的不同接口
     */
    void execute(int serviceType);
}
