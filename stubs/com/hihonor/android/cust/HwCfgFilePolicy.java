// Stand-in for the maker's ROM framework extension HwCfgFilePolicy, which can't be had here.
package com.hihonor.android.cust;

/**
 * A stock host has no cloud configuration, so no value is set: reads give the default.
 */
public class HwCfgFilePolicy {
    public static boolean getCloudCfgBoolValue(String module, String key, boolean defaultValue) {
        return defaultValue;
    }

    public static String getCloudCfgListValue(String module, String key) {
        return null;
    }
}
