/*
 * Serializable holder for three desktop-mode flags, with traditional mode on and integration and
 * mirror off by default, stored inside a device's cast configuration and copied through clone.
 */
package com.hihonor.autoservice.service.desktop;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 桌面模式list
 *
 */
@Keep
public class DeskTopModeConfig implements Serializable, Cloneable {
    private boolean tradition = true; //传统手机桌面模式
    private boolean integration = false; //一体化手机桌面模式
    private boolean mirror = false; //镜像模式



    public boolean isIntegration() {
        return integration;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isTradition() {
        return tradition;
    }

    public void setIntegration(boolean integration) {
        this.integration = integration;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setTradition(boolean tradition) {
        this.tradition = tradition;
    }

    @NonNull
    @Override
    public DeskTopModeConfig clone(){
        // Object 的浅克隆
        try{
            // Object.clone already copies the three boolean fields, so the setter calls below
            // write back the same values.
            Object object = super.clone();
            if (object instanceof DeskTopModeConfig) {
                DeskTopModeConfig newDeskTopModeConfig = (DeskTopModeConfig) object;
                // 对基本元素类型重新赋值
                newDeskTopModeConfig.setTradition(this.isTradition());
                newDeskTopModeConfig.setMirror(this.isMirror());
                newDeskTopModeConfig.setIntegration(this.isIntegration());
                return newDeskTopModeConfig;
            } else {
                return new DeskTopModeConfig();
            }
        }catch (CloneNotSupportedException e){
            // When cloning fails, a fresh instance with the default flags is returned instead of a
            // copy.
            return new DeskTopModeConfig();
        }
    }
}
