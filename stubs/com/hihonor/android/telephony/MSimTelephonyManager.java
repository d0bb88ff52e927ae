// Stand-in for the maker's ROM framework extension MSimTelephonyManager, which can't be had here.
package com.hihonor.android.telephony;

import android.telephony.TelephonyManager;

public class MSimTelephonyManager {
    /**
     * Reading a subscription's network type needs a TelephonyManager, which this static call has
     * no context to get, so the type is unknown.
     */
    public static int getNetworkType(int subId) {
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
}
