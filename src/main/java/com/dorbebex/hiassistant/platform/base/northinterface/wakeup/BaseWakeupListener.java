package com.dorbebex.hiassistant.platform.base.northinterface.wakeup;

import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * Default wakeup callbacks only log; override the ones needed. All ErrorCode values are negative,
 * from -1 to -8.
 */
public class BaseWakeupListener {

    private static final String TAG = "BaseWakeupListener";

    public static class ErrorCode {
        /**
         * SDK version not match
         */
        public static final int ERROR_VERSION_NOT_MATCH = -1;

        /**
         * Wakeup Function Disable
         */
        public static final int ERROR_WAKEUP_DISABLE = -2;

        /**
         * Input param error
         */
        public static final int ERROR_INPUT_PARAMETER = -3;

        /**
         * Wakeup engine service disconnected
         */
        public static final int ERROR_WAKEUP_SERVICE_DISCONNECTED = -4;

        /**
         * Wakeup engine service preempted
         */
        public static final int ERROR_WAKEUP_SERVICE_PREEMPTED = -5;

        /**
         * Other error
         */
        public static final int ERROR_OTHER = -6;

        /**
         * No license permission to use wake-up engine
         */
        public static final int ERROR_NO_USEWAKEUP_PERMISSION = -7;

        /**
         *Repeat initialization.
         */
        public static final int ERROR_REPEAT_INIT = -8;

    }

    /**
     * initialization result callback.
     */
    public void onInit(String msg) {
        IALog.debug(TAG, "onInit: " + msg);
    }

    /**
     * wake up details.
     */
    public void onWakeup(boolean status, String wakeupInfo) {
        IALog.debug(TAG, "onWakeup " + status + ", wakeupInfo: " + wakeupInfo);
    }

    /**
     * error info
     */
    public void onError(int code, String msg) {
        // Logged at error level, while the other callbacks log at debug level.
        IALog.error(TAG, "onError: " + code + ", msg: " + msg);
    }
}
