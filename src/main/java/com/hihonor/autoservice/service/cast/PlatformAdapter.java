/*
 * Chooses one encoder adapter from the ro.hardware prefix and uses it to turn a DeviceCastConfig
 * into a MediaFormat-style Bundle. createCastBundle first builds the common keys (size, bit rate,
 * frame rate, key-frame interval, repeat interval, color, priority) with createBasicMediaFormat.
 * It then passes that Bundle to the adapter's handleSpecificConfiguration for chip-specific keys.
 * The adapter lives in a static field that is set when the eager singleton is constructed.
 */
package com.hihonor.autoservice.service.cast;

import android.media.MediaFormat;
import android.os.Bundle;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;

/**
 * 针对硬件平台的适配器。Adapter具体意义在于，
 * 针对不同硬件设备，使用不同的适配器来适配不同的设备参数。
 *
 */
public class PlatformAdapter {
    public static final String hardware = SystemUtils.getProperty("ro.hardware",
            "unknown");
    public static final PlatformAdapter instance = new PlatformAdapter();
    public static Adapter adapter;

    public PlatformAdapter() {
        adapter = createAdapter();
    }

    public static PlatformAdapter getInstance() {
        return instance;
    }

    public final Adapter createAdapter() {
        // Prefix "mt" selects MtkAdapter and "qcom" selects QcomAdapter; anything else, including
        // the "unknown" default, selects NoOpAdapter.
        if (hardware.startsWith("mt")) {
            return new MtkAdapter();
        } else if (hardware.startsWith("qcom")) {
            return new QcomAdapter();
        } else {
            return new NoOpAdapter();
        }
    }

    public Bundle createCastBundle(DeviceCastConfig castConfig) {
        // A null config gives an empty Bundle with no platform keys.
        if (castConfig == null) {
            return new Bundle();
        }
        // Rebuilt here if the static field was cleared.
        if (adapter == null) {
            adapter = createAdapter();
        }
        Bundle format = adapter.createBasicMediaFormat(castConfig);
        return adapter.handleSpecificConfiguration(format);
    }

    @Override
    public String toString() {
        String currentAdapterName = "";
        if (adapter == null) {
            currentAdapterName = "[adapter is null]";
        } else {
            currentAdapterName = "[current adapter is " + adapter.getClass().getSimpleName() + "]";
        }
        return super.toString() + currentAdapterName;
    }

    public abstract static class Adapter {
        /**
         * 特定于该Adapter 的Bundle键值对。
         */
        public abstract Bundle handleSpecificConfiguration(Bundle format);

        /**
         * 创建各平台通用的Bundle对象。
         */
        public final Bundle createBasicMediaFormat(DeviceCastConfig castConfig) {
            if (castConfig == null) {
                LogUtil.logInfo("HiSight-M-PlatformAdapter", "castConfig is null");
                return new Bundle();
            }
            Bundle format = new Bundle();
            format.putInt(MediaFormat.KEY_WIDTH, castConfig.getDisplayWidth());
            format.putInt(MediaFormat.KEY_HEIGHT, castConfig.getDisplayHeight());
            int castBitRate =
                    getBitRateByResolution(castConfig.getDisplayWidth(),
                            castConfig.getDisplayHeight(), castConfig.getBitRate(),
                            castConfig.getFrameRate());
            format.putInt(MediaFormat.KEY_BIT_RATE, castBitRate);
            // A requested 60 fps is encoded with a KEY_FRAME_RATE of 30, while max-fps-to-encoder
            // keeps the requested 60.
            int frameRate =
                    castConfig.getFrameRate() == 60 ? 30
                            : castConfig.getFrameRate();
            format.putInt(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.putInt(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            format.putInt("max-fps-to-encoder", castConfig.getFrameRate());
            // Value is in microseconds: at 30 fps, 1500000 / 30 = 50000, so a frame is repeated
            // after 50 ms without updates. A frame rate of 0 throws ArithmeticException here.
            format.putInt("repeat-previous-frame-after", 1500000 / castConfig.getFrameRate());
            format.putInt(MediaFormat.KEY_COLOR_STANDARD, MediaFormat.COLOR_STANDARD_BT601_PAL);
            format.putInt(MediaFormat.KEY_PRIORITY, 0);
            return format;
        }

        /**
         * 根据分辨率计算比特率
         *
         * @param width 实际像素宽
         * @param height 实际像素高
         * @param deviceBitRate 编码比特率
         * @param frameRate 帧率
         * @return 比特率(int(bps))
         */
        public int getBitRateByResolution(int width, int height, int deviceBitRate,
                int frameRate) {
            // With no device bit rate, a pixel-count tier picks the base rate, which is then
            // scaled by 1% per fps away from 30. For 1280x720 = 921600 pixels the base is 2560000,
            // so 30 fps returns 2560000 and 60 fps returns 1.3 × 2560000 = 3328000. Counts of
            // 407040 or fewer keep the 1280000 base.
            double baseBitRate = 1280000.0;
            double extraRate = 0.01;
            int totalPixel = width * height;
            int lowestBitRate = 1280000;
            // Non-positive pixel counts, including an int overflow of width*height, return the
            // lowest rate.
            if (totalPixel <= 0) {
                return lowestBitRate;
            }
            if (deviceBitRate == 0) {
                if (totalPixel >= 1382400) {
                    baseBitRate = 4500000.0;
                } else if (totalPixel > 983040) {
                    baseBitRate = 3690000.0;
                } else if (totalPixel > 622592) {
                    baseBitRate = 2560000.0;
                } else if (totalPixel > 407040) {
                    baseBitRate = 1920000.0;
                }
                double extra = (frameRate - 30.0) * extraRate + 1.000000;
                return (int) (extra * baseBitRate);
            } else {
                // A non-zero device bit rate only selects a fixed rate: 11000000 for at least
                // 1382400 pixels (such as 1920x1080), otherwise 8000000. The device value itself
                // is never returned.
                if (totalPixel >= 1382400) {
                    return 11000000;
                }
                return 8000000;
            }
        }
    }

    /**
     * Used when the hardware matches no known prefix; the common format passes through unchanged.
     */
    public static final class NoOpAdapter extends Adapter {
        @Override
        public Bundle handleSpecificConfiguration(Bundle format) {
            return format;
        }
    }
}
