// Stand-in for the maker's ROM framework extension BluetoothServiceEx, which can't be had here.
package com.hihonor.android.bluetooth;

import android.os.Bundle;
import android.util.Log;

public class BluetoothServiceEx {
    private static final String TAG = "BluetoothServiceEx";

    /**
     * The stock Bluetooth service takes no such operations, so nothing is done.
     */
    public static void setOperation(String operation, Bundle params) {
        Log.w(TAG, "setOperation: " + operation + " not done, not available on this host");
    }
}
