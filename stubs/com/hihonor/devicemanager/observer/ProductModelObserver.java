// Stand-in for the maker's device manager SDK observer ProductModelObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface ProductModelObserver {
    void onDeviceModelUpdated(String productId);
}
