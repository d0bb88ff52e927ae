/*
 * One whitelist entry from desktop_list.json, pairing a phone model id with a bitmask in which
 * value 1 is smart desktop, 2 integration and 4 mirror; for example, mode 3 supports smart desktop
 * and integration but not mirror.
 */
package com.hihonor.autoservice.service.desktop;

import androidx.annotation.Keep;

/**
 * 设备桌面模式配置
 *
 */
@Keep
public class DeviceDesktopMode {
    private int desktopMode;
    private String modelId;

    /**
     * 获取手机支持的桌面模式能力
     *
     * @return 桌面模式能力位
     */
    public int getDesktopMode() {
        return desktopMode;
    }

    public String getModelId() {
        return modelId;
    }

    /**
     * 是否支持一体化模式
     *
     * @return 是否支持
     */
    public boolean isSupportIntegration() {
        return (desktopMode & 2) != 0;
    }

    /**
     * 是否支持镜像桌面模式
     *
     * @return 是否支持
     */
    public boolean isSupportMirrorDesktop() {
        return (desktopMode & 4) != 0;
    }

    /**
     * 是否支持智能桌面模式
     *
     * @return 是否支持
     */
    public boolean isSupportSmartDesktop() {
        return (desktopMode & 1) != 0;
    }

    public void setDesktopMode(int desktopMode) {
        this.desktopMode = desktopMode;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
