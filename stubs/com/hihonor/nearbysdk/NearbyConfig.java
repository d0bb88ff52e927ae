// Stand-in for the maker's nearby-connection SDK configuration NearbyConfig, which can't be had here.
package com.hihonor.nearbysdk;

import android.content.Context;

public class NearbyConfig {
    private static final String NEARBY_PACKAGE = "com.hihonor.nearby";

    /**
     * The package of the nearby service to bind.
     */
    public static String getNearbyPackageName(Context context) {
        return NEARBY_PACKAGE;
    }

    public enum BusinessTypeEnum {
        Data,
        InstantMessage
    }
}
