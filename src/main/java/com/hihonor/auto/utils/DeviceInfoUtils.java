package com.hihonor.auto.utils;

import android.content.Context;
import android.os.Build;

/**
 * Facts about this phone.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    /**
     * The phone's brand, as the system reports it.
     *
     * @param context unused, kept for callers that pass one
     * @return the brand, empty when unknown
     */
    public static String getBrand(Context context) {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
