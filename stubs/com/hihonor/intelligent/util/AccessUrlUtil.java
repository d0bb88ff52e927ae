// Stand-in for the maker's intelligent cloud SDK access URL helper, which can't be had here: no cloud address is configured.
package com.hihonor.intelligent.util;

public final class AccessUrlUtil {
    private AccessUrlUtil() {
    }

    /** No cloud access address is known here. */
    public static String getAccessUrl() {
        return "";
    }
}
