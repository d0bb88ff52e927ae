package com.hihonor.autoservice.service.cast;

import android.media.MediaFormat;
import android.os.Bundle;

/**
 * Qualcomm IC的投屏适配器。对{@link PlatformAdapter.Adapter}类，实现了方法{@link #handleSpecificConfiguration(Bundle)}。
 *
 */
public class QcomAdapter extends PlatformAdapter.Adapter {
    @Override
    public Bundle handleSpecificConfiguration(Bundle format) {
        format.putInt(MediaFormat.KEY_VIDEO_QP_I_MIN, 22);
        format.putInt(MediaFormat.KEY_VIDEO_QP_I_MAX, 32);
        format.putInt(MediaFormat.KEY_VIDEO_QP_P_MIN, 22);
        format.putInt(MediaFormat.KEY_VIDEO_QP_P_MAX, 32);
        format.putInt("vendor.qti-ext-enc-low-latency.enable", 1);
        return format;
    }
}
