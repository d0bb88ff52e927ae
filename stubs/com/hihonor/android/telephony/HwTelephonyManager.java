// Stand-in for the maker's ROM framework extension HwTelephonyManager, which can't be had here.
package com.hihonor.android.telephony;

import android.telecom.PhoneAccount;
import android.telephony.SubscriptionManager;

public class HwTelephonyManager {
    private static final int SUB_INACTIVE = 0;
    private static final int SUB_ACTIVE = 1;

    private static final HwTelephonyManager INSTANCE = new HwTelephonyManager();

    private HwTelephonyManager() {
    }

    public static HwTelephonyManager getDefault() {
        return INSTANCE;
    }

    /**
     * A stock host cannot switch a SIM off on its own: a slot is active while it holds an active
     * subscription.
     */
    public int getSubState(long slotIndex) {
        int subId = SubscriptionManager.getSubscriptionId((int) slotIndex);
        return SubscriptionManager.isValidSubscriptionId(subId) ? SUB_ACTIVE : SUB_INACTIVE;
    }

    /**
     * Mapping an account to its subscription needs a TelephonyManager, which this static call
     * has no context to get, so no subscription is found.
     */
    public static int getSubIdForPhoneAccount(PhoneAccount phoneAccount) {
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }
}
