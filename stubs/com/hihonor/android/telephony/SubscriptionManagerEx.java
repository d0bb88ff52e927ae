// Stand-in for the maker's ROM framework extension SubscriptionManagerEx, which can't be had here.
package com.hihonor.android.telephony;

import android.telephony.SubscriptionManager;

public class SubscriptionManagerEx {
    public static int getSlotIndex(int subId) {
        return SubscriptionManager.getSlotIndex(subId);
    }

    /**
     * The active subscription of the slot; none when the slot has no active subscription.
     */
    public static int[] getSubId(int slotIndex) {
        int subId = SubscriptionManager.getSubscriptionId(slotIndex);
        return SubscriptionManager.isValidSubscriptionId(subId) ? new int[] {subId} : new int[0];
    }

    public static boolean isValidSubscriptionId(int subId) {
        return SubscriptionManager.isValidSubscriptionId(subId);
    }
}
