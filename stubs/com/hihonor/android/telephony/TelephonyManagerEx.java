// Stand-in for the maker's ROM framework extension TelephonyManagerEx, which can't be had here.
package com.hihonor.android.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyManagerEx {
    public static TelephonyManager from(Context context) {
        return context == null ? null : context.getSystemService(TelephonyManager.class);
    }

    public static boolean isMultiSimEnabled(TelephonyManager telephonyManager) {
        return telephonyManager.getActiveModemCount() > 1;
    }

    /**
     * The subscriber id (IMSI) of the subscription, or null when the app may not read it.
     */
    public static String getSubscriberId(TelephonyManager telephonyManager, int subId) {
        try {
            return telephonyManager.createForSubscriptionId(subId).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
