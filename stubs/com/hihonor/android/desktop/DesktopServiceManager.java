// Stand-in for the maker's system desktop service, which shows the car desktop on a display; it can't be had here.
package com.hihonor.android.desktop;

/**
 * The system's desktop service is not on this host: no launch is taken.
 */
public final class DesktopServiceManager {
    /** Result of a launch that no desktop service took. */
    public static final int RESULT_SERVICE_UNAVAILABLE = -1;

    private DesktopServiceManager() {
    }

    /**
     * Asks the service to show the desktop.
     *
     * @return 0 when started, otherwise an error
     */
    public static int launch(int launchType, String extras) {
        return RESULT_SERVICE_UNAVAILABLE;
    }
}
