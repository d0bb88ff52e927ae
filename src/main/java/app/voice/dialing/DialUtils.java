/*
 * Places an outgoing call for a phone number and picks which SIM subscription to use. dialNumber
 * turns the number into a sip or tel URI through getTelUri and builds a privileged call intent. It
 * fills the intent's subscription extra from an explicit card number, or else from the user's
 * default outgoing account, found through getDefaultSimSlot and
 * getUserSelectedOutgoingPhoneAccount. Slots become subscription ids through
 * getSubscriptionIdBasedOnSlot, which accepts only slots 0 and 1. The call goes out through
 * TelecomManager.placeCall only after the telecom service and CALL_PHONE permission are both
 * confirmed.
 */
package app.voice.dialing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.hihonor.android.content.IntentEx;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.android.telephony.SubscriptionManagerEx;
import com.hihonor.android.util.NoExtAPIException;
import com.hihonor.auto.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

public class DialUtils {
    public static final String TAG = "DialUtils ";

    /**
     * Sub is a one-based card number: 1 and 2 pick slots 0 and 1, any other value leaves the
     * subscription extra unset, and null falls back to the default outgoing SIM. Each missing
     * input, service or permission ends with a warning log and no call.
     */
    public static void dialNumber(Context context, String phoneNumber, Integer sub) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            LogUtil.logWarn(TAG, "dial fail context null or numberUri null");
            return;
        }

        Optional<Uri> uriOptional = getTelUri(phoneNumber);
        if (!uriOptional.isPresent()) {
            LogUtil.logWarn(TAG, "dialNumber fail uriOptional null");
            return;
        }

        Intent intent = new Intent(IntentEx.getActionCallPrivileged(), uriOptional.get());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (sub != null){
            switch (sub){
                case 1:
                case 2:
                    // Converts to a zero-based slot, e.g. card 2 becomes slot 1.
                    int slot = sub-1;
                    int subId = getSubscriptionIdBasedOnSlot(slot);
                    intent.putExtra("subscription", subId);
                    break;
                default:
                    LogUtil.logInfo(TAG, "dialNumber INVALID_SUBSCRIPTION_ID");
                    break;
            }
        } else {
            int simSlot = getDefaultSimSlot(context);
            LogUtil.logInfo(TAG, "dialNumber defaultSlotId==" + simSlot);
            // -1 means no default outgoing account could be resolved, so slot 0 is used instead.
            if (simSlot != -1) {
                intent.putExtra("subscription", getSubscriptionIdBasedOnSlot(simSlot));
            } else {
                intent.putExtra("subscription", getSubscriptionIdBasedOnSlot(0));
            }
        }
        IntentExEx.addHwFlags(intent, 16);

        Object service = context.getSystemService(Context.TELECOM_SERVICE);
        if (!(service instanceof TelecomManager)) {
            LogUtil.logWarn(TAG, "dialNumber，telecomManager is null!");
            return;
        }

        TelecomManager telecomManager = (TelecomManager) service;
        // Checked only after the intent is fully built; without CALL_PHONE no call is placed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logWarn(TAG, "has not CALL_PHONE permission.");
            return;
        }

        // placeCall receives only the intent's URI and extras, including subscription, not its
        // action.
        telecomManager.placeCall(intent.getData(), intent.getExtras());
        LogUtil.logInfo(TAG, "dialNumber success");
    }

    /**
     * A number containing an at sign, raw or percent-encoded, becomes a sip URI, e.g. "user@host"
     * gives sip:user@host; anything else, such as "12345", becomes a tel URI.
     */
    public static Optional<Uri> getTelUri(String phoneNumber) {
        Uri uri;
        if (isSipAddress(phoneNumber)) {
            uri = Uri.fromParts("sip", phoneNumber, null);
        } else {
            uri = Uri.fromParts("tel", phoneNumber, null);
        }
        return Optional.ofNullable(uri);
    }

    public static boolean isSipAddress(String number) {
        return number != null && (number.contains("@") || number.contains("%40"));
    }

    /**
     * Returns -1 when the telecom service is unavailable or no outgoing account is user-selected;
     * otherwise maps the account to a subscription id and that id to a slot index via
     * SimCardHelper.
     */
    public static int getDefaultSimSlot(Context context) {
        Object object = context.getSystemService(Context.TELECOM_SERVICE);
        TelecomManager telecomManager;
        if (!(object instanceof TelecomManager)) {
            telecomManager = null;
        } else {
            telecomManager = (TelecomManager) object;
        }

        int slotId = -1;
        if (telecomManager != null) {
            Optional<PhoneAccountHandle> optionalAccountHandle = getUserSelectedOutgoingPhoneAccount(telecomManager);
            if (!optionalAccountHandle.isPresent()) {
                return -1;
            } else {
                PhoneAccount phoneAccountHandle = telecomManager.getPhoneAccount(optionalAccountHandle.get());
                slotId = SimCardHelper.getSlotIndex(HwTelephonyManager.getSubIdForPhoneAccount(phoneAccountHandle));
            }
        }

        LogUtil.logInfo(TAG, "getDefaultSimCard, slotId = " + slotId);
        return slotId;
    }

    /**
     * Reads the user's chosen outgoing account through reflection on TelecomManager. Any
     * reflection failure is logged and yields empty, as does a null result or one that is not a
     * PhoneAccountHandle.
     */
    public static Optional<PhoneAccountHandle> getUserSelectedOutgoingPhoneAccount(TelecomManager telecomManager) {
        if (telecomManager == null) {
            return Optional.empty();
        } else {
            PhoneAccountHandle outgoingAccount = null;
            try {
                Class<?> teleClass = Class.forName("android.telecom.TelecomManager");
                Method method = teleClass.getDeclaredMethod("getUserSelectedOutgoingPhoneAccount");
                Object object = method.invoke(telecomManager);
                if (object instanceof PhoneAccountHandle) {
                    outgoingAccount = (PhoneAccountHandle) object;
                }

                if (outgoingAccount == null) {
                    return Optional.empty();
                }
            } catch (ClassNotFoundException e) {
                LogUtil.logError(TAG, "getUserSelectedOutgoingPhoneAccount fail ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtil.logError(TAG, "getUserSelectedOutgoingPhoneAccount fail NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogUtil.logError(TAG, "getUserSelectedOutgoingPhoneAccount fail IllegalAccessException");
            } catch (InvocationTargetException e) {
                LogUtil.logError(TAG, "getUserSelectedOutgoingPhoneAccount fail InvocationTargetException");
            }

            return Optional.ofNullable(outgoingAccount);
        }
    }

    /**
     * Only slots 0 and 1 are looked up; any other slot, such as 2 or -1, returns -1 without
     * querying.
     */
    public static int getSubscriptionIdBasedOnSlot(int slotId) {
        boolean isValidSlot = isValidSlot(slotId);
        LogUtil.logInfo(TAG, "getSubscriptionIdBasedOnSlot: slotId==" + slotId + "isValidSlot=" + isValidSlot);
        if (isValidSlot) {
            int subscriptionId = getSubscriptionIdForSlot(slotId);
            LogUtil.logInfo(TAG, "getSubscriptionIdBasedOnSlot: " + slotId + " -> " + subscriptionId);
            return subscriptionId;
        }
        LogUtil.logInfo(TAG, "getSubscriptionIdBasedOnSlot INVALID_SUBSCRIPTION_ID");
        return -1;
    }

    public static boolean isValidSlot(int slotId) {
        return slotId > -1 && slotId <= 1;
    }

    /**
     * Takes the first subscription id reported for the slot; a null or empty array, or a
     * NoExtAPIException, gives -1.
     */
    public static int getSubscriptionIdForSlot(int slotId) {
        int subId = -1;
        try {
            int[] subIds = SubscriptionManagerEx.getSubId(slotId);
            if (subIds == null || subIds.length <= 0) {
                return subId;
            }
            int active = subIds[0];
            subId = active;
        } catch (NoExtAPIException noExtAPIException) {
            LogUtil.logError(TAG, "getSubscriptionIdBasedOnSlot fail");
        }
        return subId;
    }
}
