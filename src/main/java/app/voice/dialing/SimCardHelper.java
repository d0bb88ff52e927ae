/*
 * Answers SIM questions for the dialing code: whether a slot is ready, present or absent, whether
 * a requested card is usable, and which carrier string an operator code maps to. Most methods read
 * TelephonyManager state directly. checkSimCardEnable combines isSimReady, isDualSim and
 * getSimOperatorName to reach its answer.
 */
package app.voice.dialing;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.telephony.MSimTelephonyManager;
import com.hihonor.android.telephony.SubscriptionManagerEx;
import com.hihonor.auto.utils.LogUtil;

public class SimCardHelper {
    private static final String TAG = "SimCardMethod ";

    public static boolean isSimReady(Context context, int simSlotIndex) {
        if (context == null) {
            return false;
        }
        // Only SIM_STATE_READY counts, so a PIN-locked or network-locked SIM is not ready.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState(simSlotIndex) == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean checkSimCardEnable(Context context, String simType) {
        boolean isCardEnable = false;
        // An empty simType means any ready slot will do.
        if (TextUtils.isEmpty(simType)) {
            if (isSimReady(context, 0) || isSimReady(context, 1)) {
                isCardEnable = true;
            }
            return isCardEnable;
        }
        LogUtil.logInfo(TAG, "checkSimCardEnable isDualSim:" + isDualSim() + " equals:" + TextUtils.equals("SIM1", simType));
        // When the dsds_mode property names neither dual-SIM mode, "SIM1" is accepted if either
        // slot is ready, not just slot 0.
        if (!isDualSim() && TextUtils.equals("SIM1", simType)) {
            if (isSimReady(context, 0) || isSimReady(context, 1)) {
                isCardEnable = true;
            }
            return isCardEnable;
        }
        switch (simType) {
            case "CMCC_SIM":
            case "CTCC_SIM":
            case "CUCC_SIM": {
                // Carrier requests compare the string against each slot's getSimOperatorName
                // result. Example: "CMCC_SIM" with slot 0's operator "46000" gives equals0 true,
                // so the card is enabled. An unrecognized simType falls to default and stays
                // false.
                int subId0 = DialUtils.getSubscriptionIdBasedOnSlot(0);
                int subId1 = DialUtils.getSubscriptionIdBasedOnSlot(1);
                String simOperatorSub0 = getSimOperatorName(context, subId0);
                String simOperatorSub1 = getSimOperatorName(context, subId1);
                boolean equals0 = TextUtils.equals(simType, simOperatorSub0);
                boolean equals1 = TextUtils.equals(simType, simOperatorSub1);
                if (equals0 || equals1) {
                    isCardEnable = true;
                }
                break;
            }
            case "SIM1":
                isCardEnable = isSimReady(context, 0);
                break;
            case "SIM2":
                isCardEnable = isSimReady(context, 1);
                break;
            default:
                break;
        }
        LogUtil.logInfo(TAG, "checkSimCardEnable isCardEnable:" + isCardEnable);
        return isCardEnable;
    }

    public static int getNetworkType(int subence) {
        return MSimTelephonyManager.getNetworkType(subence);
    }

    public static String getSimOperatorName(Context context, int subId) {
        String simOperatorName = "";
        // Returns "" for a null context, subId -1, a null per-subscription manager, an empty
        // operator or an unlisted code, and "" never equals a carrier name in checkSimCardEnable.
        if (context == null || subId == -1) {
            return simOperatorName;
        }
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subId);
        if (tm == null) {
            return simOperatorName;
        }
        String simOperator = tm.getSimOperator();
        LogUtil.logInfo(TAG, "getSimOperatorName subscriberId:" + simOperator + " subId:" + subId);
        if (TextUtils.isEmpty(simOperator)) {
            return simOperatorName;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46007":
                simOperatorName = "CMCC_SIM";
                break;
            case "46001":
            case "46006":
            case "46009":
                simOperatorName = "CUCC_SIM";
                break;
            case "46003":
            case "46005":
            case "46011":
                simOperatorName = "CTCC_SIM";
                break;
            default:
                break;
        }
        return simOperatorName;
    }

    public static int getSlotIndex(int subId) {
        return SubscriptionManagerEx.getSlotIndex(subId);
    }

    public static boolean isCardAbsent(TelephonyManager telephonyManager, int slotPosition) {
        // A null manager counts as absent. Only SIM_STATE_ABSENT counts as absent, so unknown or
        // not-ready states return false.
        boolean isAbsent = true;
        if (telephonyManager == null) {
            LogUtil.logWarn(TAG, "isCardAbsent,telePhonyManager is null");
            return true;
        }
        int simState = telephonyManager.getSimState(slotPosition);
        LogUtil.logInfo(TAG, "isCardAbsent slot:" + slotPosition + " slotState:" + simState);
        if (simState != TelephonyManager.SIM_STATE_ABSENT) {
            isAbsent = false;
        }
        return isAbsent;
    }

    public static boolean isCardPresent(TelephonyManager telephonyManager, int slotPosition) {
        // Present means PIN-required, PUK-required, network-locked or ready, so a slot in an
        // unknown or not-ready state is neither present here nor absent in isCardAbsent.
        boolean isPresent = false;
        if (telephonyManager == null) {
            LogUtil.logWarn(TAG, "isCardPresent,telePhonyManager is null");
            return false;
        }
        int simState = telephonyManager.getSimState(slotPosition);
        boolean isPresentState = false;
        if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED || simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
            isPresentState = true;
        }
        if (isPresentState) {
            return isPresentState;
        }
        if (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED || simState == TelephonyManager.SIM_STATE_READY) {
            isPresent = true;
        }
        return isPresent;
    }

    public static boolean isDualSim() {
        // A missing property reads as "", which matches neither mode, so the method returns false.
        if (TextUtils.equals(SystemPropertiesEx.get("ro.config.dsds_mode", ""), "cdma_gsm")) {
            return true;
        }
        if (TextUtils.equals(SystemPropertiesEx.get("ro.config.dsds_mode", ""), "umts_gsm")) {
            return true;
        }
        return false;
    }
}
