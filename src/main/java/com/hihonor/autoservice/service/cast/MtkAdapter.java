/*
 * Adds MediaTek encoder keys to a cast format Bundle, chosen by the chip number taken from the
 * ro.board.platform property; every platform also gets isWfdVideo set to 1.
 */
package com.hihonor.autoservice.service.cast;

import android.media.MediaFormat;
import android.os.Bundle;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;

/**
 * mtk IC的屏幕投屏相关适配器。
 *
 */
public class MtkAdapter extends PlatformAdapter.Adapter {

    /**
     * Read once when the class loads; "unknown" when the property is absent.
     */
    public static final String boardPlatform = SystemUtils.getProperty("ro.board.platform",
            "unknown");

    public MtkAdapter() {
    }

    @Override
    public Bundle handleSpecificConfiguration(Bundle format) {
        format.putInt("isWfdVideo", 1);
        final int cutLength = 6;
        // Characters 2 to 5 are taken, so "mt6853" gives "6853", while the default "unknown" gives
        // "know" and falls to the default branch. A value shorter than 6 characters throws
        // StringIndexOutOfBoundsException.
        String platForm = boardPlatform.substring(2, cutLength);
        // 6853 and 6885 use vendor QP keys. 6895 and 6983 use standard per-frame-type QP bounds of
        // 24–36. 6897, 6899 and 6993 use an overall QP range of 12–36 plus vendor average-QP and
        // I-frame limiter keys.
        switch (platForm) {
            case "6853":
            case "6885":
                format.putInt("vendor.mtk.MinQP", 24);
                format.putInt("vendor.mtk.MaxQP", 36);
                format.putInt("vendor.mtk.LowLatency", 1);
                format.putInt("vendor.mtk.IPQPDelta", 52);
                break;
            case "6895":
            case "6983":
                format.putInt("vendor.mtk.LowLatency", 1);
                format.putInt("vendor.mtk.IPQPDelta", 52);
                format.putInt(MediaFormat.KEY_VIDEO_QP_I_MIN, 24);
                format.putInt(MediaFormat.KEY_VIDEO_QP_I_MAX, 36);
                format.putInt(MediaFormat.KEY_VIDEO_QP_P_MIN, 24);
                format.putInt(MediaFormat.KEY_VIDEO_QP_P_MAX, 36);
                break;
            case "6897":
            case "6899":
            case "6993":
                format.putInt(MediaFormat.KEY_VIDEO_QP_MIN, 12);
                format.putInt(MediaFormat.KEY_VIDEO_QP_MAX, 36);
                format.putInt("vendor.mtk.venc.dynamic.qpbound.avg-qp-enabled", 1);
                format.putInt("vendor.mtk.venc.dynamic.qpbound.avg-qp-max", 30);
                format.putInt("vendor.mtk.venc.dynamic.qpbound.avg-qp-min", 12);
                format.putInt("vendor.mtk.ext.venc.qp.limiter.i-frame-qp-limiter",
                        3);
                format.putInt("vendor.mtk.ext.venc.highquality.feature-on", 1);
                break;
            default:
                LogUtil.logInfo("HiSight-M-MTKAdapter", "no special params need to be added.");
                break;
        }
        return format;
    }
}
