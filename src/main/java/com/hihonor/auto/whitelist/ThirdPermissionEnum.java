/*
 * Gives each of three permission constants a fixed URN-style string, and getValue returns that
 * string unchanged for comparison or lookup by callers.
 */
package com.hihonor.auto.whitelist;

public enum ThirdPermissionEnum {
    ICON_ACCESS_PERMISSION("urn:hihonor:mcs:auto:iconaccess"),
    MEDIA_ACCESS_PERMISSION("urn:hihonor:mcs:auto:media"),
    NAVIGATION_ACCESS_PERMISSION("urn:hihonor:mcs:auto:navigation");

    private final String mPermissionValue;

    ThirdPermissionEnum(String permissionValue) {
        this.mPermissionValue = permissionValue;
    }

    public String getValue() {
        return this.mPermissionValue;
    }
}
