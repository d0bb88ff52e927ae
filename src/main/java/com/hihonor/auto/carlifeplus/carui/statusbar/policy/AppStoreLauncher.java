/*
 * Adds per-SIM bookkeeping to the mobile signal controller. Telephony updates store the call
 * state, the per-cell signal levels and the display override type in fields. getDataNetType
 * reports LTE as NR when the override marks 5G, and getHonorAutoTypeIcon turns the inherited
 * mDataNetType into a drawable. notifyMobileSignalListener sends the stored call state and a copy
 * of the levels to the callback, together with the subscription id and slot.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import com.hihonor.auto.R;
import com.hihonor.auto.utils.LogUtils;

import java.util.List;

/**
 * Mobile signal controller of one SIM on the car status bar: besides the strength it works out
 * the network type icon (2G to 5G) and sends the call state and cell levels as extra data.
 */
public class AppStoreLauncher extends MobileSignalController {
    private static final String TAG = "AppStoreLauncher ";

    /**
     * Network type the controllers use for LTE with carrier aggregation.
     */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    private int mCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Starts empty rather than null, so notifyMobileSignalListener can clone it before any
     * strength update arrives.
     */
    private int[] mLevels = new int[0];

    /**
     * Starts at NONE, so LTE stays LTE until a display info update arrives.
     */
    private int mOverrideNetworkType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;

    public AppStoreLauncher(MobileSignalParams mobileSignalParams, SignalCallbackHandler callbackHandler,
            NetworkControllerManager networkControllerManager) {
        super(mobileSignalParams, callbackHandler, networkControllerManager);
    }

    /**
     * The type icon of the current data network; 0 while there is no service or in airplane mode.
     *
     * @return drawable id or 0
     */
    @Override
    public int getHonorAutoTypeIcon() {
        // The field is read once, so the null check and the calls below use the same object.
        MobileState state = mCurrentState;
        if (state == null || !state.isConnected() || state.getAirplaneMode()) {
            return 0;
        }
        // For example, HSPAP gives the H+ icon, HSPA the H icon and EDGE the E icon; any type not
        // listed, such as unknown, gives 0.
        switch (mDataNetType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return R.drawable.icsvg_hnstatusbar_signal_5g;
            case NETWORK_TYPE_LTE_CA:
                return R.drawable.icsvg_hnstatusbar_signal_4gplus;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return R.drawable.icsvg_hnstatusbar_signal_4g;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return R.drawable.icsvg_hnstatusbar_signal_h_plus;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return R.drawable.icsvg_hnstatusbar_signal_h;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return R.drawable.icsvg_hnstatusbar_signal_3g;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return R.drawable.icsvg_hnstatusbar_signal_e;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return R.drawable.icsvg_hnstatusbar_signal_g;
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return R.drawable.icsvg_hnstatusbar_signal_2g;
            default:
                return 0;
        }
    }

    @Override
    public void updateCallState(int state, String inCallNumber) {
        // Only the state is kept, for the next notify; inCallNumber is not stored.
        mCallState = state;
    }

    /**
     * LTE shown by the network as 5G (non-standalone) counts as NR.
     */
    @Override
    public int getDataNetType(int slotIndex, int subId, int dataNetType) {
        // Example: LTE with an NR_NSA override returns NR, which getHonorAutoTypeIcon draws as 5G;
        // with no override, LTE is returned unchanged. slotIndex and subId are not used.
        if ((dataNetType == TelephonyManager.NETWORK_TYPE_LTE || dataNetType == NETWORK_TYPE_LTE_CA)
                && isNrOverride(mOverrideNetworkType)) {
            return TelephonyManager.NETWORK_TYPE_NR;
        }
        return dataNetType;
    }

    @Override
    public void notifyMobileSignalListener(NetworkController.SignalCallback signalCallback) {
        if (signalCallback == null) {
            return;
        }
        // mSubscriptionInfo must be set before this is called, as it is read without a null check.
        // The clone keeps the callback from altering the stored levels.
        signalCallback.setExtData(mSubscriptionInfo.getSubscriptionId(), mSubscriptionInfo.getSimSlotIndex(),
                mCallState, mLevels.clone());
    }

    @Override
    public void updateServiceState(ServiceState serviceState) {
        MobileState state = mCurrentState;
        if (state != null) {
            // A null service state, or any state other than in service (for example out of service
            // or emergency only), counts as unavailable. Nothing changes while mCurrentState is
            // null.
            state.serviceAvailable = serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE;
        }
    }

    @Override
    public void updateSignalStrength(SignalStrength signalStrength) {
        if (signalStrength == null) {
            // A null strength clears the levels, so stale ones are not sent.
            mLevels = new int[0];
            return;
        }
        List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
        // One entry per reported cell, in list order; for example an LTE cell plus an NR cell give
        // two levels, each in the CellSignalStrength range 0 to 4.
        int[] levels = new int[cellSignalStrengths.size()];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = cellSignalStrengths.get(i).getLevel();
        }
        // The array is filled before it is assigned, so a reader never sees a half-filled one.
        mLevels = levels;
    }

    @Override
    public void updateTelephonyDisplayInfo(SignalStrength signalStrength, TelephonyDisplayInfo telephonyDisplayInfo) {
        if (telephonyDisplayInfo == null) {
            return;
        }
        // The override is stored before the strength is refreshed; a null signalStrength then
        // clears the levels.
        mOverrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        LogUtils.logInfo(TAG, "override network type: " + mOverrideNetworkType);
        updateSignalStrength(signalStrength);
    }

    private static boolean isNrOverride(int overrideNetworkType) {
        if (overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA) {
            return true;
        }
        // NR_ADVANCED counts only when running on Android 12 (API 31) or newer; earlier, only
        // NR_NSA marks 5G.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
    }
}
