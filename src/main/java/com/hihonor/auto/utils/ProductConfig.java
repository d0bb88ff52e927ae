package com.hihonor.auto.utils;

/**
 * Product switches of this build.
 */
public final class ProductConfig {
    /**
     * The connection status is sent to the car when projection starts and stops.
     */
    public static final boolean IS_CONNECT_STATUS_SUPPORTED = true;

    private ProductConfig() {
    }
}
