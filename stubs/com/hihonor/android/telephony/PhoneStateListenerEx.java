// Stand-in for the maker's ROM framework extension PhoneStateListenerEx, which can't be had here.
package com.hihonor.android.telephony;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;

/**
 * A phone state listener whose callbacks run on the given looper. Which subscription it hears
 * is decided by the TelephonyManager it is registered with.
 */
public class PhoneStateListenerEx extends PhoneStateListener {
    public PhoneStateListenerEx(int subId, Looper looper) {
        super(new Handler(looper)::post);
    }

    public static int getListenCarrierNetwoekChange() {
        return PhoneStateListener.LISTEN_CARRIER_NETWORK_CHANGE;
    }
}
