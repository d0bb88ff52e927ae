/*
 * Turns phone voice intents into commands. buildTask picks one of three handlers by the intent's
 * action. Each handler parses the JSON "params" extra, requires a non-empty "action", fills a
 * PhoneBean and hands it to sendTask, which serializes the bean and runs it as a command of type
 * 3. Dial and contact-selection requests also turn the requested SIM choice into a slot number
 * through resolveCardNumber, which compares the carrier type read from each slot's IMSI.
 */
package app.voice.dialing;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hihonor.android.telephony.TelephonyManagerEx;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.bean.phone.ConstantBean;
import com.hihonor.auto.voice.bean.phone.PhoneBean;
import com.hihonor.auto.voice.intent.IntentManagerInterface;
import com.hihonor.auto.voice.intent.task.CommandInvoker;

import java.util.Objects;

import app.navi.AutoDisplayUtils;
import app.voice3.VoiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneIntentManager implements IntentManagerInterface {
    private static final String TAG = "PhoneIntentManager ";

    public static PhoneIntentManager instance = null;

    /**
     * Synchronized so that two threads making the first call concurrently still create a single
     * instance.
     */
    public static synchronized PhoneIntentManager getInstance() {
        if (instance == null) {
            instance = new PhoneIntentManager();
        }
        return instance;
    }

    @Override
    public void buildTask(Intent intent) {
        if (intent == null) {
            LogUtil.logWarnLazy(() -> PhoneIntentManager.buildDialFailMessage(intent));
            return;
        }
        LogUtil.logInfoLazy(() -> PhoneIntentManager.buildDialMessage(intent));
        String action = intent.getAction();
        // Only the three actions below lead to a task; any other action is dropped without a log
        // entry.
        switch (action) {
            case "honor_phone_select":
                handleSelectContact(intent);
                break;
            case "honor_phone_dial":
                handleDial(intent);
                break;
            case "honor_phone_control":
                handleControl(intent);
                break;
            default:
                break;
        }
    }

    public final void handleDial(Intent intent) {
        LogUtil.logInfoLazy(() -> PhoneIntentManager.buildDialStartMessage());
        String params = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject jsonObject = new JSONObject(params);
            String action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtil.logWarn(TAG, "dial, action is null");
                return;
            }
            String phoneNumber = jsonObject.optString("phoneNumber");
            String usingPhoneCard = jsonObject.optString("usingPhoneCard");
            // Logs only whether the card field is empty, never its value.
            LogUtil.logInfo(TAG, "dial_usingPhoneCard: " + TextUtils.isEmpty(usingPhoneCard));
            PhoneBean phoneBean = new PhoneBean();
            phoneBean.setDomainAction(intent.getAction());
            phoneBean.setAction(action);
            phoneBean.setPhoneNumber(phoneNumber);
            // The card number is -1 when no slot matches the request; the task is still sent with
            // that value.
            phoneBean.setCardNumber(resolveCardNumber(usingPhoneCard));
            sendTask(phoneBean);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "dial, JSONException error");
        }
    }

    public static String buildDialFailMessage(Intent intent) {
        // Null-safe because it is used in the branch where the intent is null.
        return "PhoneIntentManager  dialing fail, intentType = " + (intent == null ? null : intent.getAction());
    }

    public static String buildDialStartMessage() {
        return "PhoneIntentManager dial";
    }

    public static String buildDialMessage(Intent intent) {
        // Called only after buildTask has checked the intent for null.
        return "PhoneIntentManager  dialing intentType = " + intent.getAction();
    }

    public final void sendTask(PhoneBean phoneBean) {
        // The bean travels as a JSON string argument, so the receiver must read the same field
        // names that PhoneBean's setters fill.
        VoiceRequest request = new VoiceRequest.Builder().withArgument(GsonUtil.toJson(phoneBean)).withCommandType(3).build();
        CommandInvoker.executeCommand(request);
    }

    /**
     * Resolves the requested card to a slot number: 1 for the first slot, 2 for the second, -1 if none fits.
     */
    public final int resolveCardNumber(String usingPhoneCard) {
        Context context = AutoDisplayUtils.getAutoDisplayContext().orElse(null);
        // Throws NullPointerException when no auto display context exists, before any SIM state is
        // read.
        Objects.requireNonNull(context);
        Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        // The instanceof test also rejects a null service, which then yields -1.
        if (!(systemService instanceof TelephonyManager)) {
            LogUtil.logWarn(TAG, "TelephonyManager create fail");
            return -1;
        }
        TelephonyManager tm = (TelephonyManager) systemService;
        int carrierType;
        // "MAIN" and "SUB" pick a slot by presence alone: "MAIN" checks index 0 and returns 1, and
        // "SUB" checks index 1 and returns 2. The three carrier codes set carrierType to the value
        // getCarrierType gives for the same carrier and continue to the IMSI comparison. Any other
        // string, including the empty string optString returns for a missing field, gives -1.
        switch (usingPhoneCard) {
            case "SUB":
                if (SimCardHelper.isCardPresent(tm, 1)) {
                    return 2;
                }
                return -1;
            case "CMCC":
                carrierType = 0;
                break;
            case "CTCC":
                carrierType = 2;
                break;
            case "CUCC":
                carrierType = 1;
                break;
            case "MAIN":
                if (SimCardHelper.isCardPresent(tm, 0)) {
                    return 1;
                }
                return -1;
            default:
                return -1;
        }
        // Example: for "CTCC", carrierType is 2. If slot 0's IMSI starts "46001" (type 1) and slot
        // 1's starts "46003" (type 2), the first test fails and the second one returns 2.
        int subId0 = DialUtils.getSubscriptionIdForSlot(0);
        int subId1 = DialUtils.getSubscriptionIdForSlot(1);
        int simType1 = getCarrierType(TelephonyManagerEx.getSubscriberId(tm, subId0));
        int simType2 = getCarrierType(TelephonyManagerEx.getSubscriberId(tm, subId1));
        LogUtil.logInfo(TAG, "simType1: " + simType1 + " simType2: " + simType2);
        // carrierType is always 0 to 2 here, so an unknown SIM (type -1) never matches.
        if (carrierType == simType1) {
            // both slots hold the same carrier, so the choice is ambiguous
            if (simType1 == simType2) {
                return -1;
            }
            return 1;
        }
        if (carrierType == simType2) {
            return 2;
        }
        return -1;
    }

    /**
     * Control requests carry only the action; no number or card is resolved.
     */
    public final void handleControl(Intent intent) {
        String params = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject jsonObject = new JSONObject(params);
            String action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtil.logWarn(TAG, "reactCall, action is null");
                return;
            }
            PhoneBean phoneBean = new PhoneBean();
            phoneBean.setDomainAction(intent.getAction());
            phoneBean.setAction(action);
            sendTask(phoneBean);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "handleControlCommand, JSONException error");
        }
    }

    public final void handleSelectContact(Intent intent) {
        String params = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject jsonObject = new JSONObject(params);
            String action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtil.logWarn(TAG, "selectContact, action is null");
                return;
            }
            String usingPhoneCard = jsonObject.optString("usingPhoneCard");
            LogUtil.logInfo(TAG, "selectContact_usingPhoneCard: " + TextUtils.isEmpty(usingPhoneCard));
            PhoneBean phoneBean = new PhoneBean();
            phoneBean.setDomainAction(intent.getAction());
            phoneBean.setAction(action);
            phoneBean.setCardNumber(resolveCardNumber(usingPhoneCard));
            // Only "ShowContacts" attaches the parsed contact list; other selection actions send
            // the bean without contacts.
            if (action.equals("ShowContacts")) {
                phoneBean.setContacts(GsonUtil.parseJsonArray(jsonObject.optString("contacts"), ConstantBean.class));
            }
            sendTask(phoneBean);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "selectContact, JSONException error");
        }
    }

    /**
     * Maps the IMSI prefix to a carrier type: 0 CMCC, 1 CUCC, 2 CTCC, -1 unknown.
     */
    public static int getCarrierType(String imsi) {
        // Matches the IMSI's leading mobile country and network code. The prefixes are distinct
        // five-digit codes, so at most one group can match and the order of the tests does not
        // change the result.
        if (imsi == null) {
            return -1;
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46008")) {
            return 0;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
            return 1;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return 2;
        }
        return -1;
    }
}
