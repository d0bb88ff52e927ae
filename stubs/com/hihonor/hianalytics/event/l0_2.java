// Stand-in for the analytics SDK's obfuscated upload switch l0_2, which can't be had here.
package com.hihonor.hianalytics.event;

public final class l0_2 {
    private static volatile boolean uploadEnabled = false;

    private l0_2() {
    }

    /** Switches uploading on or off; ReportConfig reads it. Nothing is sent either way. */
    public static void k(boolean enabled) {
        uploadEnabled = enabled;
    }

    static boolean isUploadEnabled() {
        return uploadEnabled;
    }
}
