/*
 * Listens for a broadcast that reports whether the car call screen is in the foreground, and turns
 * it into prompt updates for CallingPromptController. The receiver passes each matching intent to
 * sendForegroundStatus(), which packs the extras into a flag-2 bundle. refreshCallingPrompt()
 * combines that bundle with the current call state to either remove or refresh the prompt. A
 * qualifying bundle is kept so that showCallingPromptAgain() can replay it, or a default bundle if
 * none was kept. The constructor runs init(), which registers the receiver once;
 * unregisterBroadcast() undoes this.
 */
package app.capsule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.hihonor.android.telephony.TelephonyManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

public class CallingCapsuleManager {
    private static final String TAG = "CapsuleBroadcastReceiver ";

    public static CallingCapsuleManager instance;

    /**
     * Prevents the receiver from being registered or unregistered twice.
     */
    public boolean registered;

    public Context context;

    /**
     * The last flag-2 bundle seen while the call state was 1 or a connect time was known.
     * showCallingPromptAgain() reuses it.
     */
    public Bundle previousBundle;

    /**
     * Only the "HonorCarCallForegroundActivity" action is handled; other actions and invalid
     * intents are logged and dropped.
     */
    public BroadcastReceiver callingStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logInfo(TAG, "callingStatusReceiver, action has captured");
            if (!IntentUtil.hasAction(intent)) {
                LogUtil.logWarn(TAG, "callingStatusReceiver, intent is invalid");
                return;
            }
            String action = intent.getAction();
            if (!"HonorCarCallForegroundActivity".equals(action)) {
                LogUtil.logWarn(TAG, "callingStatusReceiver, action is invalid");
                return;
            }

            sendForegroundStatus(intent);
        }
    };

    public CallingCapsuleManager() {
        init();
    }

    public static synchronized CallingCapsuleManager getInstance() {
        if (instance == null) {
            instance = new CallingCapsuleManager();
        }
        return instance;
    }

    /**
     * Missing extras default to foreground true and connect time -1. Nothing is sent while GaldeRa
     * is disconnected, and forwarded bundles always carry flag 2.
     */
    public final void sendForegroundStatus(Intent intent) {
        boolean isForegroundActivity = IntentUtil.getBooleanExtra(intent, "IsForegroundActivity",
                true);
        long connectTimeMillis = IntentUtil.getLongExtra(intent, "connectTimeMillis",
                -1L);
        LogUtil.logInfo(TAG, " onReceive::action=" + intent.getAction() + ",foreground="
                + isForegroundActivity + ",connectMills=" + connectTimeMillis);
        if (!GaldeRaManager.isGaldeRaConnected()) {
            LogUtil.logWarn(TAG, "Connect state is disconnected!");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsForegroundActivity", isForegroundActivity);
        bundle.putLong("connectTimeMillis", connectTimeMillis);
        bundle.putInt("flag", 2);
        refreshCallingPrompt(bundle);
    }

    /**
     * Returns the telephony manager's call state, or 0 when no manager is available for the
     * context.
     */
    public final int getPhoneState(Context context) {
        TelephonyManager telephonyManager = TelephonyManagerEx.from(context);
        if (telephonyManager == null) {
            return 0;
        }
        if (!TelephonyManagerEx.isMultiSimEnabled(telephonyManager)) {
            return telephonyManager.getCallState();
        }
        if (telephonyManager.getPhoneCount() > 0) {
            return telephonyManager.getCallState();
        }
        return 0;
    }

    /**
     * For flag 2, the call counts as in the background only when the call screen is not in the
     * foreground and the state is 1 or 2. Otherwise the prompt is removed and nothing is
     * refreshed. Example: foreground false with state 2 refreshes; foreground true removes. Flag 1
     * and other flags only log, then refresh.
     */
    public final void refreshCallingPrompt(Bundle bundle) {
        boolean isCallingInBackground;
        if (bundle == null) {
            return;
        }
        int phoneState = getPhoneState(context);
        LogUtil.logInfo(TAG, "getPhoneState: " + getPhoneState(context));
        int flag = bundle.getInt("flag");
        if (flag == 2) {
            long connectTimeMillis = bundle.getLong("connectTimeMillis", -1L);
            // The bundle is stored before the background check, so a bundle that leads to removal
            // can still be replayed later.
            if (phoneState == 1 || connectTimeMillis != -1) {
                LogUtil.logInfo(TAG, "set mCallingPromptCapsule");
                previousBundle = bundle;
            }
            boolean isForegroundActivity = bundle.getBoolean("IsForegroundActivity", true);
            if (isForegroundActivity || (phoneState != 2 && phoneState != 1)) {
                isCallingInBackground = false;
            } else {
                isCallingInBackground = true;
            }
            LogUtil.logInfo(TAG, "refreshCallingPromptView: isCallingInBackground="
                    + isCallingInBackground + ",phoneStatus=" + phoneState);
            if (!isCallingInBackground) {
                CallingPromptController.getInstance().removePrompt();
                return;
            }
        } else if (flag == 1) {
            LogUtil.logInfo(TAG, "refreshCallingPromptView: phoneStatus=" + phoneState);
        } else {
            LogUtil.logInfo(TAG, "refreshCallingPromptView: flag=" + flag);
        }
        // The state is written into the caller's bundle, which can be previousBundle itself.
        bundle.putInt("phoneState", phoneState);
        CallingPromptController.getInstance().refreshPromptView(bundle);
    }

    /**
     * Uses GaldeRaManager's application context. Calling init() again after unregisterBroadcast()
     * registers the receiver anew.
     */
    public void init() {
        context = GaldeRaManager.getAppContext();
        if (!registered) {
            registerReceiver();
        }
        registered = true;
    }

    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("HonorCarCallForegroundActivity");
        ReceiverRegisterHelper.registerReceiver(context, callingStatusReceiver, filter);
    }

    /**
     * With no stored bundle, a default is built with foreground false and connect time −1. Either
     * bundle is sent with the current call state straight to the controller, without the
     * background check.
     */
    public void showCallingPromptAgain() {
        LogUtil.logInfo(TAG, "showCallingPromptAgain");
        if (previousBundle == null) {
            LogUtil.logWarn(TAG, "mCallingPromptCapsule is null and will create");
            previousBundle = new Bundle();
            previousBundle.putInt("flag", 2);
            previousBundle.putLong("connectTimeMillis", -1L);
            previousBundle.putBoolean("IsForegroundActivity", false);
        }
        int phoneState = getPhoneState(context);
        previousBundle.putInt("phoneState", phoneState);
        CallingPromptController.getInstance().refreshPromptView(previousBundle);
    }

    /**
     * Returns early if the receiver is not registered. The flag is cleared before unregistering.
     */
    public void unregisterBroadcast() {
        if (!registered) {
            return;
        }
        registered = false;
        ReceiverRegisterHelper.unregisterReceiver(context, callingStatusReceiver);
        LogUtil.logInfo(TAG, "unRegisterBroadcast");
    }
}
