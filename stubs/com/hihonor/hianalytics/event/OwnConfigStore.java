// Stand-in for the analytics SDK's cloud configuration of its own instance, which can't be had here: nothing is configured.
package com.hihonor.hianalytics.event;

public final class OwnConfigStore {
    private OwnConfigStore() {
    }

    /** The own-data configuration from the cloud, or null when none was fetched. */
    public static ConfigData getOwnConfigData() {
        return null;
    }
}
