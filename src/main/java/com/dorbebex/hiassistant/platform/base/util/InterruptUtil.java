/*
 * Decides whether an interrupt can be supported by running a fixed sequence of checks. It returns
 * false at the first failing check and logs which one failed. The checks cover the network (using
 * the app context from IAssistantConfig), a device property, the device type, microphone activity,
 * cast mode through PcManagerUtils and drive mode from the session state. The class also holds a
 * process-wide interrupt timeout that callers read and overwrite.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.media.MediaRecorder;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.SessionState;

/**
 * 允许执行打断的条件
 *
 * 1.不在投屏状态
 * 2.网络连接
 * 3.硬件设备为990设备
 * 4.VOICE_RECOGNITION, MIC 麦克风未被占用
 * 5.不在驾驶模式
 */
public class InterruptUtil {
    /**
     * 最大支持打断的文本长度
     */
    public static final int MAX_INTERRUPT_SUPPORT_TEXT_LENGTH = 4;

    private static final String TAG = "InterruptUtil";

    /**
     * 默认的打断超时时间(毫秒)
     */
    public static final long DEFAULT_INTERRUPT_TIME_OUT = 2000;

    /**
     * Starts at the 2000 ms default. setInterruptTimeOut stores any value unchanged, including
     * zero or negative values.
     */
    private static long sInterruptTimeOut = DEFAULT_INTERRUPT_TIME_OUT;

    private InterruptUtil() {}

    public static long getInterruptTimeOut() {
        return sInterruptTimeOut;
    }

    /**
     * 1.不在投屏状态
     * 2.网络连接
     * 3.硬件设备为990设备
     * 4.VOICE_RECOGNITION, MIC 麦克风未被占用
     * 5.不在驾驶模式
     * @return 是否能支持打断
     */
    public static boolean isSupportInterrupt() {
        // If the app context was never set, isNetworkAvailable receives null and returns false, so
        // interrupts are reported as unsupported.
        Context context = IAssistantConfig.getInstance().getAppContext();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            IALog.info("InterruptUtil", "isSupportInterrupt no network");
            return false;
        }
        if (!PropertyUtil.isDeviceSupportInterrupt()) {
            IALog.info("InterruptUtil", "isSupportInterrupt not 990");
            return false;
        }

        if (!DeviceUtil.isPhone()) {
            IALog.info("InterruptUtil", "isSupportInterrupt not phone");
            return false;
        }

        // Recording already active on either the plain microphone source or the voice-recognition
        // source blocks interrupts; the two sources are checked separately.
        if (AudioManagerUtils.isSourceActive(MediaRecorder.AudioSource.MIC)) {
            IALog.info("InterruptUtil", "isSupportInterrupt mic sourceActive");
            return false;
        }

        if (AudioManagerUtils.isSourceActive(MediaRecorder.AudioSource.VOICE_RECOGNITION)) {
            IALog.info("InterruptUtil", "isSupportInterrupt VOICE_RECOGNITION sourceActive");
            return false;
        }

        if (PcManagerUtils.isInWindowsCastMode()) {
            IALog.info("InterruptUtil", "isSupportInterrupt isInWindowsCastMode");
            return false;
        }

        SessionState sessionState = ModuleInstanceFactory.State.platformState().getSessionState();
        // A null session state counts as not being in drive mode, so only a confirmed drive mode
        // blocks interrupts.
        if (sessionState != null && sessionState.isInDriveMode()) {
            IALog.info("InterruptUtil", "isSupportInterrupt InDriveMode");
            return false;
        }
        return true;
    }

    public static void setInterruptTimeOut(long timeOut) {
        IALog.info("InterruptUtil", "setInterruptTimeOut =" + timeOut);
        sInterruptTimeOut = timeOut;
    }
}
