// Stand-in for the maker's ROM framework extension TelephonyIntentsEx, which can't be had here.
package com.hihonor.android.telephony;

import android.telephony.TelephonyManager;

public class TelephonyIntentsEx {
    public static String getActionDefaultVoiceChanged() {
        return TelephonyManager.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED;
    }
}
