// Stand-in for the maker's ROM framework extension Build, which can't be had here.
package com.hihonor.android.os;

/**
 * A stock host runs no version of the maker's ROM and has no maker device id.
 */
public class Build {
    public static class VERSION {
        public static final int MAGIC_SDK_INT = 0;
    }

    public static String getUDID() {
        return null;
    }
}
