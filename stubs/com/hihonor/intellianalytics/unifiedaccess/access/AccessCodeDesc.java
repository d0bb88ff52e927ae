// Stand-in for the maker's intelligent unified-access SDK request result codes, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.access;

public final class AccessCodeDesc {
    /** Success is 0; every failure below is non-zero. */
    public static final int HAS_NOT_INIT = 1;
    public static final int NET_DISCONNECT = 2;
    public static final int UN_MATCHING_AUTH_TYPE = 3;
    public static final int UPLOAD_FILES_EMPTY = 4;
    public static final int SERVICE_UNAVAILABLE = 5;

    private AccessCodeDesc() {
    }
}
