// Stand-in for the maker's device manager SDK base class ServiceProvider, which can't be had here.
package com.hihonor.devicemanager;

import com.hihonor.devicemanager.device.IServiceProvider;

/**
 * Binder a DeviceProfileService hands to the device profile service, which asks it through
 * IServiceProvider. That service does not exist here, so start and stop have no one to announce
 * the provider to.
 */
public abstract class ServiceProvider extends IServiceProvider.Stub {
    public void start() {
    }

    public void stop() {
    }
}
