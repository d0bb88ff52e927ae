// Stand-in for the maker's ROM framework extension WifiManagerEx, which can't be had here.
package com.hihonor.android.net.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Low-latency Wi-Fi through the public low-latency Wi-Fi lock.
 */
public class WifiManagerEx {
    private static final String TAG = "WifiManagerEx";

    private static final int RESULT_OK = 0;
    private static final int RESULT_FAILED = -1;

    private static WifiManager.WifiLock sLowLatencyLock;

    /**
     * Returns 0 when the mode is set, -1 when it cannot be.
     */
    public static synchronized int setWifiLowLatencyMode(Context context, boolean enable) {
        if (!enable) {
            if (sLowLatencyLock != null && sLowLatencyLock.isHeld()) {
                sLowLatencyLock.release();
            }
            return RESULT_OK;
        }
        if (sLowLatencyLock == null) {
            WifiManager wifiManager = context == null ? null
                    : (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                Log.w(TAG, "setWifiLowLatencyMode: no wifi manager");
                return RESULT_FAILED;
            }
            sLowLatencyLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, TAG);
            sLowLatencyLock.setReferenceCounted(false);
        }
        try {
            sLowLatencyLock.acquire();
        } catch (SecurityException e) {
            Log.w(TAG, "setWifiLowLatencyMode: " + e.getMessage());
            return RESULT_FAILED;
        }
        return RESULT_OK;
    }
}
