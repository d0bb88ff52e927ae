package utils;

import java.io.IOException;

/**
 * Mode and time helpers of the analytics report code.
 */
public final class SdkUtils {
    private SdkUtils() {
    }

    /**
     * Special mode is the trial mode of the device.
     */
    public static boolean isSpecialMode() {
        return com.hihonor.hianalytics.event.CommonUtils.isTrialMode();
    }

    public static String getErrorMessage(IOException exception) {
        return CommonUtils.describeException(exception);
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String getNowTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
