/*
 * Holds the settings for casting a display to a device: resolution, frame rate, bit rate, standby
 * mode, a car model id and an optional desktop mode config. Callers fill it through the
 * constructors or setters, and the static isSame* helpers compare two configs one setting at a
 * time so a caller can tell which setting differs. The copy constructor and toString cover only
 * resolution, frame rate, bit rate and standby mode, not the car model id or the desktop mode
 * config.
 */
package com.hihonor.autoservice.framework.device;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.hihonor.autoservice.service.desktop.DeskTopModeConfig;

/**
 * DeviceCastConfig
 *
 */
@Keep
public class DeviceCastConfig {

    /**
     * Screen Width
     */
    private int displayWidth;

    /**
     * Screen Height
     */
    private int displayHeight;

    /**
     * frame rate
     */
    private int frameRate = 30;

    /**
     * bit rate
     */
    private int bitRate = 0;

    /**
     * car model id
     */
    private String carModelId;

    /**
     * standby state
     */
    private int standbyMode = 1;

    // Enhanced desktop mode
    private DeskTopModeConfig deskTopModeConfig = null;

    /**
     * Leaves width and height at 0, frame rate at 30, bit rate at 0 and standby mode at 1.
     */
    public DeviceCastConfig() {
    }

    public DeviceCastConfig(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    /**
     * Copies width, height, frame rate, bit rate and standby mode through the getters, while
     * carModelId and deskTopModeConfig stay null. A null argument returns early and keeps the
     * defaults.
     */
    public DeviceCastConfig(@NonNull DeviceCastConfig config) {
        if (config == null) {
            return;
        }
        this.displayWidth = config.getDisplayWidth();
        this.displayHeight = config.getDisplayHeight();
        this.frameRate = config.getFrameRate();
        this.bitRate = config.getBitRate();
        this.standbyMode = config.getStandbyMode();
    }

    /**
     * Like the other isSame* helpers, this returns false when either config is null, so two nulls
     * never count as the same.
     */
    public static boolean isSameBitRate(DeviceCastConfig config1, DeviceCastConfig config2) {
        return config1 != null && config2 != null && config1.bitRate == config2.bitRate;
    }

    public static boolean isSameFrameRate(DeviceCastConfig config1, DeviceCastConfig config2) {
        return config1 != null && config2 != null && config1.frameRate
                == config2.frameRate;
    }

    /**
     * True only when width and height both match; 1920x1080 against 1920x720 gives false.
     */
    public static boolean isSameResolution(DeviceCastConfig config1, DeviceCastConfig config2) {
        if (config1 == null || config2 == null) {
            return false;
        }
        boolean isWidthSame = config1.displayWidth == config2.displayWidth;
        boolean isHeightSame = config1.displayHeight == config2.displayHeight;
        return isWidthSame && isHeightSame;
    }

    public static boolean isSameStandbyMode(DeviceCastConfig config1, DeviceCastConfig config2) {
        return config1 != null && config2 != null && config1.standbyMode
                == config2.standbyMode;
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public DeskTopModeConfig getDeskTopModeConfig() {
        return deskTopModeConfig;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getStandbyMode() {
        return standbyMode;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    /**
     * Writes the same field that getBitRate reads, with no range check; 0 is the default.
     */
    public void setCustBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setCustFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setDeskTopModeConfig(DeskTopModeConfig deskTopModeConfig) {
        this.deskTopModeConfig = deskTopModeConfig;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setStandbyMode(int standbyMode) {
        this.standbyMode = standbyMode;
    }

    @Override
    public String toString() {
        // Formats width*height|frameRate|bitRate|standbyMode. For example, a config built with
        // 1920 and 1080 and otherwise left at defaults prints 1920*1080|30|0|1.
        return displayWidth + "*" + displayHeight + "|"
                + frameRate + "|"
                + bitRate + "|"
                + standbyMode;
    }
}
