package com.hihonor.auto.carlifeplus.carui.card.util;

/**
 * Three distinct int status codes, 0 to 2.
 */
public @interface ConstantUtils$PackageAvaStatus {
    public static final int PKG_AVAILABLE = 0;
    public static final int PKG_UNAVAILABLE = 1;
    public static final int PKG_OTHERS = 2;
}
