// Stand-in for the maker's device manager SDK base class ServiceProvider, which can't be had here.
package com.hihonor.devicemanager;

import android.os.Binder;

/**
 * Binder a DeviceProfileService hands to the device profile service. That service does not exist
 * here, so start and stop have no one to announce the provider to.
 */
public class ServiceProvider extends Binder {
    public void start() {
    }

    public void stop() {
    }
}
