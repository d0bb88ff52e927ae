package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;

import java.util.List;

/**
 * Describe: NetworkController
 *
 */
public interface NetworkController {
    /**
     * onDestroy
     *
     */
    void onDestroy();

    /**
     * registerLocalBroadcast
     *
     */
    void registerLocalBroadcast();

    /**
     * unRegisterLocalBroadcast
     *
     */
    void unRegisterLocalBroadcast();

    /**
     * handleLocalBroadcast
     *
     * @param intent Intent
     */
    void handleLocalBroadcast(Intent intent);

    void addCallback(SignalCallback signalCallback);

    void initMobileState();

    /**
     * removeCallback
     *
     * @param signalCallback SignalCallback
     */
    void removeCallback(SignalCallback signalCallback);

    /**
     * Called from a subscription's call-state callback with its slot, subscription id and new call
     * state.
     */
    void updateOtherSubState(int slotIndex, int subId, int state);

    /**
     * isSuspend
     *
     * @param slotIndex                int
     * @param subId                    int
     * @param isFlightModeOpen         boolean
     * @param mobileSignalServiceState ServiceState
     * @return true if suspended
     */
    boolean isSuspend(int slotIndex, int subId, boolean isFlightModeOpen, ServiceState mobileSignalServiceState);

    /**
     * Describe: EmergencyListener
     *
     */
    interface EmergencyListener {
        void setEmergencyCallsOnly(boolean emergencyCallsOnly);
    }

    /**
     * Describe: SignalCallback
     *
     */
    interface SignalCallback {
        void setIsAirplaneMode(SignalIconState signalIconState);

        /**
         * setMobileDataIndicators
         *
         * @param signalIconState   SignalIconState
         * @param honorAutoTypeIcon honorAutoTypeIcon
         * @param simSlotIndex      int
         * @param subscriptionId    int
         */
        void setMobileDataIndicators(SignalIconState signalIconState, int honorAutoTypeIcon,
                int simSlotIndex, int subscriptionId);

        /**
         * setExtData
         *
         * @param subId     subid
         * @param slotIndex slotIndex
         * @param callState callState
         * @param levels    signalStrength levels
         */
        void setExtData(int subId, int slotIndex, int callState, int[] levels);

        /**
         * 更新手机sim卡状态
         *
         * @param slot  卡槽
         * @param state 增删拔插
         */
        void updateSubs(int slot, int state);

        /**
         * 设置sim卡集合
         * @param subInfos sim卡集合
         */
        void setSubs(List<SubscriptionInfo> subInfos);

        /**
         * 设置无sim卡
         * @param noSims boolean
         */
        void setNoSims(boolean noSims);
    }

    /**
     * Describe: SignalIconState
     *
     */
    class SignalIconState {
        /**
         * Both fields are final, so a state cannot change once it is built.
         */
        public final int iconId;

        public final boolean visible;

        /**
         * MobileSignalController passes visible as false while its state is disabled or airplane
         * mode is on, and passes its current icon id.
         */
        public SignalIconState(boolean visible, int iconId) {
            this.visible = visible;
            this.iconId = iconId;
        }

        /**
         * getIconId
         *
         * @return int
         */
        public int getIconId() {
            return this.iconId;
        }

        public boolean getVisible() {
            return this.visible;
        }
    }
}
