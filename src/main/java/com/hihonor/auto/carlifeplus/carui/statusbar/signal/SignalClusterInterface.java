/*
 * Operations a signal cluster view offers, so that subscription lists, per-slot states, mobile
 * indicators, extended data and airplane status can be pushed into it and its current
 * subscriptions checked.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.signal;

import android.telephony.SubscriptionInfo;

import java.util.List;

public interface SignalClusterInterface {
    void applySignalStatus(boolean hasSub, boolean isAirplaneMode);

    boolean hasCorrectSubs(List<SubscriptionInfo> infoList);

    void updateExtData(int slotIndex, int subId, int type, int[] data);

    void updateMobileDataIndicators(boolean visible, int strengthIcon, int typeIcon,
            int slotIndex, int subId);

    void updateSubs(int subState1, int subState2);

    void updateSubs(List<SubscriptionInfo> list);
}
