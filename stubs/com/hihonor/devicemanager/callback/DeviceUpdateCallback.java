// Stand-in for the maker's device manager SDK callback binder DeviceUpdateCallback, which can't be had here.
package com.hihonor.devicemanager.callback;

import android.os.Binder;

public class DeviceUpdateCallback extends Binder {
}
