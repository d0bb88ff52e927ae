package com.hihonor.autoservice.framework.mdmp;

import audio.AudioDeviceState;

/**
 * audio设备变化
 *
 */
public interface AudioDeviceChangeCallback {
    /**
     * audio 状态变化
     *
     * @param audioDeviceState audio设备状态
     */
    void onChange(AudioDeviceState audioDeviceState);

    /**
     * 获取当前的服务名称
     *
     * @return 服务名称
     */
    String getCurrentName();
}
