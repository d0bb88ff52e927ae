// Stand-in for the maker's intelligent unified-access SDK auth result codes, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.auth;

public final class AuthCodeDesc {
    /** Success is 0 (callers test getCode() == 0); every failure below is non-zero. */
    public static final int HAS_NOT_INIT = 1;
    public static final int NET_DISCONNECT = 2;
    public static final int UN_MATCHING_AUTH_TYPE = 3;
    public static final int SERVICE_UNAVAILABLE = 4;

    private AuthCodeDesc() {
    }
}
