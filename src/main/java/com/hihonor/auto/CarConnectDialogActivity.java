/*
 * Walks the user through connecting the phone to a car inside one AlertDialog, redrawing a single
 * inflated layout for each connection state. onCreate reads the protocol type and device name from
 * the launching intent, builds the dialog and observes the connect-state LiveData from
 * CarConnectViewFactory. onStateChanged maps each integer state to one of the show* methods, which
 * toggle view visibility, relabel the positive and negative buttons and rebind their click
 * listeners. Button handlers report the action through SmartCabinDataReporter and answer the
 * pending request through HonorAutoDeviceManager before closing the dialog. Closing the main
 * dialog finishes the activity through its dismiss listener, and the needsReset flag decides
 * whether leaving the screen in onStop counts as a refusal.
 */
package com.hihonor.auto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import datareport2.SmartCabinDataReporter;
import app.devicemgr.HonorAutoDeviceManager;
import app.galdera.error.ErrorMessageMapper;
import app.bluetooth.LocalDeviceManager;
import app.report2.ReportDataFormatter;
import app.prefs.PrefManager;

import com.hihonor.auto.activity.SelfFeedBackActivity;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.connect.CarConnectViewFactory;
import com.hihonor.auto.databinding.ActivityCarConnectDialogBinding;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.datareport.smartcabin.DfxReporter;
import com.hihonor.auto.icce.ConnectHiCarSettingsActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.HonorConnectUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.phone.hwedittext.widget.HnPinEditText;

import java.lang.ref.WeakReference;

/**
 * 连接弹框Activity
 *
 */

public class CarConnectDialogActivity extends FragmentActivity {
    private static final String TAG = "CarConnectDialogActivity: ";
    /**
     * What-code of the delayed message that showConnectingState posts for non-ICCE binding;
     * ConnectTimeoutHandler handles it, and it is removed whenever a new state arrives or the user
     * cancels binding.
     */
    private static final int MSG_CONNECT_TIMEOUT = 10;
    /**
     * What-code posted 10 s after onWlanConfirmClick starts Bluetooth discovery; btStateCallback
     * removes it when Bluetooth reaches STATE_ON under ICCE.
     */
    private static final int MSG_OPEN_BT_TIMEOUT = 11;
    /**
     * Wrong-PIN threshold. While count is below 3 the retry prompt offers Retry; from 3 on, only
     * an acknowledge button remains. For example, the third wrong PIN makes count 3, so Retry is
     * hidden.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Kept as a final field so the same observer instance is registered in onCreate; onDestroy
     * removes every observer owned by this activity.
     */
    public final Observer<Integer> stateObserver = this::onStateChanged;
    /**
     * Handler on the looper of the thread that constructs the activity; it is used only to
     * schedule and cancel showPinRunnable.
     */
    public Handler uiHandler = new Handler();
    /**
     * The single dialog whose content every show* method swaps. createDialog creates it in
     * onCreate, and most show* methods dereference it without a null check.
     */
    public AlertDialog dialog;
    /**
     * Inflated once in onCreate and used as the dialog's content view, so every state redraw edits
     * these same views.
     */
    public ActivityCarConnectDialogBinding binding;
    public Handler timeoutHandler = null;
    public String deviceName;
    public String productId;
    public CarConnectViewFactory viewFactory;
    /**
     * Number of wrong-PIN states (115) since onCreate set it to zero. Nothing here decrements it,
     * so failures add up for the whole life of the activity.
     */
    public int count;
    /**
     * Set while an error code is displayed so that a later state 0 leaves the error on screen.
     * State 4 clears it when connecting starts again.
     */
    public boolean connectFailed;
    /**
     * Separate tip dialog built by DialogUtil for ICCE; onIcceConfirmed dismisses it.
     */
    public Dialog utilDialog;
    /**
     * Read from preference_key_icce in onCreate and set together with it in onIcceConfirmed. When
     * true, state 2 skips the ICCE tip dialog.
     */
    public boolean icceFlag;
    /**
     * Set only when the ICCE tip is confirmed, so the tip dialog's cancel callback does not also
     * send a refusal.
     */
    public boolean icceChecked;
    /**
     * Protocol number from the key_protocol_type extra, defaulting to 0. It is compared with
     * ProtocolType.ICCE and MAGIC_LINK throughout to choose texts and flows.
     */
    public int protocolType;
    public String reportProductId = "";
    /**
     * True while the user still owes a decision after state 2, and onStop then refuses and
     * finishes. Each path that has already answered or closed the flow clears it, so leaving the
     * app afterwards sends no second response.
     */
    public boolean needsReset = false;
    /**
     * Set to this in onCreate. The link span's updateDrawState reads theme attributes through it
     * and keeps the default link drawing while it is null.
     */
    public Context activityContext;
    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS. It is registered in onCreate with a broadcast
     * permission and unregistered in onDestroy.
     */
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                LogUtil.logWarn(TAG, "onReceive intent is null");
                return;
            }
            LogUtil.logDebug(TAG, "onReceive action=" + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = IntentUtil.getStringExtra(intent, "reason");
                // Only the home and recent-apps reasons count as a cancel; any other reason leaves
                // the dialog open.
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    LogUtil.logInfo(TAG, "user press home or recent as touch cancel button");
                    // Refuses the pending request before finishing, so the connection flow is not
                    // left waiting on a screen the user has left.
                    HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                    CarConnectDialogActivity.this.finish();
                } else {
                    LogUtil.logInfo(TAG, "other home action");
                }
            }
        }
    };
    /**
     * Posted 200 ms after showPinInput builds the PIN view, so the dialog window is in place
     * before focus is requested and the soft keyboard is forced open.
     */
    public final Runnable showPinRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                binding.authcodeLayout.getAuthCodedEdit().I();
                if (binding.authcodeLayout.getAuthCodedEdit() != null) {
                    binding.authcodeLayout.getAuthCodedEdit().requestFocus();
                }
                // Opens the keyboard for whatever view holds focus in the dialog window, which
                // after the request above is the PIN field.
                imm.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        }
    };

    /**
     * Registered by onWlanConfirmClick while Bluetooth is being enabled. Under ICCE the first
     * STATE_ON cancels the open-Bluetooth timeout, clears needsReset, accepts the request and
     * unregisters this callback. onDestroy also removes it in case it never fired.
     */
    public final LocalStatusCallBack btStateCallback = new LocalStatusCallBack() {
        @Override
        public void onBtStateChanged(int state) {
            // Other Bluetooth states, and every non-ICCE protocol, are ignored, and the listener
            // stays registered.
            if (state == BluetoothAdapter.STATE_ON && protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                if (timeoutHandler.hasMessages(MSG_OPEN_BT_TIMEOUT)) {
                    timeoutHandler.removeMessages(MSG_OPEN_BT_TIMEOUT);
                }
                needsReset = false;
                HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(true);
                LocalDeviceManager.getInstance().removeListener(this);
            }
        }
    };

    private void onStateChanged(Integer state) {
        LogUtil.logInfo(TAG, "onChanged state:" + state);
        // Any incoming state cancels a pending connect timeout, so a state that arrives before the
        // 20 s deadline stops the timeout prompt from appearing.
        if (timeoutHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
            timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        switch (state) {
            case 0:
                // With an error on display, state 0 is ignored so the user can still read it;
                // otherwise the dialog closes and the activity finishes.
                if (connectFailed) {
                    return;
                }
                dismissDialog();
                finish();
                break;
            // Both codes show the bind-failed variant of the result prompt; only the timeout
            // handler passes true.
            case 501:
            case 117:
                showBindResult(false);
                break;
            // showIcceTimeoutAndFinish acts only under ICCE, so other protocols ignore this state.
            case 116:
                showIcceTimeoutAndFinish();
                break;
            case 115:
                // Incremented before the prompt is built, so the first wrong PIN passes 1 and the
                // third passes 3, which hides Retry.
                count++;
                showRetryPrompt(count);
                break;
            case 4:
                // Clearing the flag here lets a following state 0 close the screen again.
                connectFailed = false;
                showConnectingState();
                break;
            case 3:
                showPinInput();
                break;
            // Every code in this group goes to showErrorState, which chooses the text through
            // ErrorMessageMapper and, for some codes, a settings shortcut. The flag then stops
            // state 0 from closing the error.
            case 40004000:
            case 40004002:
            case 40004003:
            case 40004004:
            case 40004007:
            case 40004009:
            case 40004010:
            case 40004014:
            case 40004015:
            case 40004016:
            case 40004017:
            case 40004018:
            case 100000218:
            case 100000219:
            case 100000220:
            case 100000221:
            case 100000222:
            case 100000223:
            case 100000224:
            case 100000225:
            case 100000226:
            case 100000227:
            case 100000228:
            case 100000229:
            case 100000230:
            case 100000231:
            case 100000232: {
                connectFailed = true;
                showErrorState(state);
                break;
            }
            case 2:
                // Armed before any prompt appears, so leaving the app from the first screen counts
                // as a refusal in onStop.
                needsReset = true;
                if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                    // ICCE goes straight to the connecting view when the tip was accepted earlier
                    // or PackageUtils.isHicarModeEnabled is false; otherwise it first shows the
                    // tip dialog.
                    if (icceFlag || !PackageUtils.isHicarModeEnabled(this)) {
                        showConnectingView();
                    } else {
                        showICCETipDialog();
                    }
                } else if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
                    // MAGIC_LINK shows the connecting view only when PREF_IS_SUPPORT_SMART_CABIN
                    // is set; otherwise it shows the adaptation notice with its link.
                    if (PrefManager.getBooleanPref(this, PrefType.PREF_IS_SUPPORT_SMART_CABIN)) {
                        showConnectingView();
                    } else {
                        showSmartCabinPrompt();
                    }
                } else {
                    // Any other protocol number, including the default 0, closes the activity at
                    // once.
                    finish();
                }
                break;
            case 6:
                // States 6 and 10 close the flow for complementary protocols: 6 for every protocol
                // except MAGIC_LINK, and 10 only for MAGIC_LINK.
                if (protocolType != ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
                    needsReset = false;
                    dismissDialog();
                    openMainActivityIfMagicLink();
                    finish();
                }
                break;
            case 10:
                // For MAGIC_LINK the main activity is opened with a success toast before this
                // activity finishes.
                if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
                    needsReset = false;
                    dismissDialog();
                    openMainActivityIfMagicLink();
                    finish();
                }
                break;
            case 11:
                LogUtil.logError(TAG, " dissmiss icce connect dialog");
                // Closes for every protocol, clearing needsReset first so onStop sends no refusal.
                needsReset = false;
                dismissDialog();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Dismiss listener of the main dialog, so it runs after dismissDialog, the back key or any
     * other dismissal. It removes the FLAG_SECURE that PIN entry added and finishes the activity,
     * which is why callers of dismissDialog need no separate finish.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        clearSecureFlag();
        finish();
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed only while the activity is alive and the dialog is showing;
        // returning false otherwise lets the dialog's default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing() && !isDestroyed() && this.dialog.isShowing()) {
            this.dialog.dismiss();
            HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
            return true;
        }
        return false;
    }

    /**
     * Holds the activity through a WeakReference so queued delayed messages do not keep it
     * reachable; onDestroy also clears the queue.
     */
    public static class ConnectTimeoutHandler extends Handler {
        public WeakReference<CarConnectDialogActivity> activityRef;

        public ConnectTimeoutHandler(CarConnectDialogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogUtil.logInfo(TAG, "handle message:" + msg.what);
            switch (msg.what) {
                case MSG_CONNECT_TIMEOUT:
                    // The referent can be gone once the activity has been collected, and the
                    // message is then dropped.
                    if (activityRef == null || activityRef.get() == null) {
                        LogUtil.logWarn(TAG, "bind timeout there is null");
                        return;
                    }
                    // Under ICCE the request is refused, the dialog closed and a toast shown;
                    // other protocols get the timeout variant of the bind-result prompt. In both
                    // cases a TIMEOUT verify failure is reported.
                    if (activityRef.get().protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                        activityRef.get().dismissDialog();
                        Toast.makeText(activityRef.get(), R.string.icce_connect_timeout, Toast.LENGTH_SHORT).show();
                    } else {
                        activityRef.get().showBindResult(true);
                    }
                    DfxReporter.getInstance().reportVerifyConnectFail((DfxReporter.VerifyFailTypeEnum.TIMEOUT_FAIL_TYPE_ENUM).toNumber());
                    break;
                // Bluetooth did not reach STATE_ON within 10 s of onWlanConfirmClick. Under ICCE
                // the request is refused and the dialog closed, which finishes the activity.
                case MSG_OPEN_BT_TIMEOUT:
                    LogUtil.logAutoConnect(TAG, "open bluetooth switch time out.");
                    if (activityRef.get().protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                        activityRef.get().dismissDialog();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Acknowledge button of the bind-result prompt. dialogType separates the timeout and failure
     * variants in the report, and the flow is ended with signal 0 rather than a user response.
     */
    private void onKnownFailClick(int dialogType, View v) {
        SmartCabinDataReporter.reportDialogAction(
                dialogType,
                DataReporterEnum.DialogActionTypeEnum.ACTION_KNOWN.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        HonorAutoDeviceManager.getInstance().sendSignal(0, "linked fail");
        dismissDialog();
    }

    /**
     * Opens the self-feedback screen, records a page switch from this dialog to the help page,
     * then finishes directly without going through dismissDialog.
     */
    private void onHelpClick(int dialogType, View v) {
        Intent intent = new Intent(CarConnectDialogActivity.this, SelfFeedBackActivity.class);
        ComponentUtils.startActivitySafely(CarConnectDialogActivity.this, intent);

        SmartCabinDataReporter.reportDialogAction(
                dialogType,
                DataReporterEnum.DialogActionTypeEnum.ACTION_GO_HELP.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        ReportDataFormatter.reportPageSwitch(
                DataReporterEnum.PageTypeEnum.CAR_CONNECT_DIALOG_ACTIVITY.toNumber(),
                DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber()
        );
        LogUtil.logInfo(TAG, "go to help.");
        finish();
    }

    private void onPinConfirmClick(View v) {
        onPinSubmit();
    }

    /**
     * Refuses the PIN request and records the cancel before closing; the dismiss listener then
     * clears FLAG_SECURE.
     */
    private void onPinCancelClick(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.PIN_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * Keeps OK enabled only while the PIN is complete, and only while the button is visible.
     * showPinInput starts it disabled, so a partial code cannot be submitted, and the state
     * changes only when it differs from the current one.
     */
    private void onAuthCodeInputChanged(boolean complete, String code) {
        View confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
            if (complete && !confirmButton.isEnabled()) {
                confirmButton.setEnabled(true);
                return;
            }
            if (!complete && confirmButton.isEnabled()) {
                confirmButton.setEnabled(false);
            }
        }
    }

    private void onOkClick(View v) {
        dismissDialog();
    }

    /**
     * Acknowledge button of the adaptation notice; it refuses the request and records ACTION_KNOWN
     * on NETWORK_DIALOG before closing.
     */
    private void onNetworkKnownClick(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.NETWORK_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_KNOWN.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * Cancel callback of the ICCE tip dialog; once icceChecked is set, a confirmed tip sends no
     * refusal.
     */
    private void onDialogCancelled() {
        if (!icceChecked) {
            HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        }
    }

    /**
     * Records acceptance both in memory and in preference_key_icce, so this session and later ones
     * go straight to showConnectingView at state 2.
     */
    private void onIcceConfirmed() {
        icceChecked = true;
        icceFlag = true;
        DialogUtil.safeDismiss(this, utilDialog);
        showConnectingView();
        PrefManager.putDefaultBoolean(this, "preference_key_icce", Boolean.TRUE);
    }

    private void openHiCarSettings() {
        // The current request is refused before leaving for ConnectHiCarSettingsActivity, whose
        // entry is tagged with HICAR_SELECT_DIALOG.
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);

        Intent intent = new Intent(this, ConnectHiCarSettingsActivity.class);
        intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.DialogTypeEnum.HICAR_SELECT_DIALOG);
        ComponentUtils.startActivitySafely(this, intent);
    }

    /**
     * Cancel during binding. It clears needsReset so onStop sends no second response, signals the
     * cancellation and removes the 20 s timeout, so the timeout prompt cannot appear after the
     * user has left.
     */
    private void onBindCancelClick(View v) {
        needsReset = false;
        HonorAutoDeviceManager.getInstance().sendSignal(0, "user canceled");
        if (timeoutHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
            timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.BINDING_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_CLOSE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * Starts the named class inside the system settings package, then closes the dialog.
     * showSettingsButton binds it with one of the shortcut classes chosen in showErrorState.
     */
    private void openSettingsComponent(String className, View v) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", className));
        ComponentUtils.startActivitySafely(this, intent);
        dismissDialog();
    }

    private void onCancelClick(View v) {
        dismissDialog();
    }

    /**
     * isBtEnabled is the value captured when showConnectPrompt ran, not a fresh reading. With
     * Bluetooth off, the request waits for btStateCallback or the 10 s timeout. With Bluetooth on,
     * ICCE accepts at once, while other protocols refuse and show a reconnect tip.
     */
    private void onWlanConfirmClick(boolean isBtEnabled, View v) {
        // Wi-Fi is requested on in both branches, before the Bluetooth decision.
        LocalDeviceManager.getInstance().postWifiState(true);
        if (!isBtEnabled) {
            needsReset = false;
            showConnectingState();
            LocalDeviceManager.getInstance().startBtDiscovery();
            // The timer is posted before the listener is added; if STATE_ON has not arrived after
            // 10000 ms, the handler refuses under ICCE.
            timeoutHandler.sendEmptyMessageDelayed(MSG_OPEN_BT_TIMEOUT, 10000L);
            LocalDeviceManager.getInstance().addListener(btStateCallback);
        } else {
            if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                needsReset = false;
                HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(true);
            } else {
                HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                Toast.makeText(this, R.string.magiclink_reconect_tips, Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
            // The open action is reported only on the Bluetooth-on branch.
            SmartCabinDataReporter.reportDialogAction(
                    DataReporterEnum.DialogTypeEnum.WLAN_DIALOG.toNumber(),
                    DataReporterEnum.DialogActionTypeEnum.ACTION_OPEN.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                    protocolType
            );
        }
    }

    /**
     * Refuses the request and records the cancel on WLAN_DIALOG before closing.
     */
    private void onWlanCancelClick(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.WLAN_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * isHotspotOn is the value captured by showBindPrompt; when it was off, Wi-Fi is requested on
     * first. The super-device settings action is then sent to the settings package, and the
     * request is refused and the dialog closed.
     */
    private void onOpenSuperDeviceClick(boolean isHotspotOn, View v) {
        if (!isHotspotOn) {
            LocalDeviceManager.getInstance().postWifiState(true);
        }

        Intent intent = new Intent();
        intent.setPackage("com.android.settings");
        intent.setAction("android.settings.SUPER_DEVICE_SETTINGS");
        // The application context is used to start the settings screen, whose button label is
        // goto_open or open_wifi depending on the captured hotspot state.
        ComponentUtils.startActivitySafely(getApplicationContext(), intent);

        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.JUMP_HONOR_CONNECT_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_OPEN.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    private void onHonorConnectCancelClick(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.JUMP_HONOR_CONNECT_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * Positive button of the connecting view. ICCE accepts only when Bluetooth and hotspot are
     * both on and otherwise shows the connect prompt, reporting the bind either way. Other
     * protocols go through a chain of checks below, each of which ends with its own prompt or with
     * acceptance.
     */
    private void onBindCarClick(View v) {
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            boolean isHotspotOn = LocalDeviceManager.getInstance().isHotspotOn();
            boolean isBtOn = LocalDeviceManager.getInstance().isBtEnabled();
            if (isBtOn && isHotspotOn) {
                needsReset = false;
                HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(true);
            } else {
                showConnectPrompt();
            }

            SmartCabinDataReporter.reportDialogAction(
                    DataReporterEnum.DialogTypeEnum.BIND_CAR_DIALOG.toNumber(),
                    DataReporterEnum.DialogActionTypeEnum.ACTION_BIND.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                    protocolType
            );
            return;
        }

        // This call both reports the connect-service check and returns the flag that decides
        // whether the bind prompt is needed.
        boolean isInstalled = HonorConnectUtil.reportHonorConnectStatus(this,
                DataReporterEnum.HonorConnectCheckTypeEnum.BINDING_CHECK.toNumber());

        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.BIND_CAR_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_BIND.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType);

        if (!isInstalled) {
            showBindPrompt();
            return;
        }

        boolean isWifiConnected = LocalDeviceManager.getInstance().isWifiReady();
        // For example, Wi-Fi ready on a device where isChipCapabilitySupported is false gives true
        // whatever the hotspot state; with chip support, isHotspotActive must also be true. Wi-Fi
        // not ready gives false.
        boolean shouldJumpToHonorDevice = isWifiConnected
                && (!SystemUtils.isChipCapabilitySupported() || LocalDeviceManager.getInstance().isHotspotActive());

        if (shouldJumpToHonorDevice) {
            showWaitingForCarPrompt();
            return;
        }

        // A separate isHotspotOn reading, not isHotspotActive, decides between the Wi-Fi prompt
        // and acceptance.
        boolean isHotspotOn = LocalDeviceManager.getInstance().isHotspotOn();
        if (!isHotspotOn) {
            showConnectPrompt();
        } else {
            // Acceptance is followed by a USER_RESPONSE success report; the dialog stays open for
            // the next state update.
            HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(true);
            SmartCabinDataReporter.reportActionResult(
                    DataReporterEnum.BindActionTypeEnum.USER_RESPONSE.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber()
            );
        }
    }

    /**
     * Refuses the bind request and records the cancel on BIND_CAR_DIALOG before closing.
     */
    private void onBindCarCancelClick(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.BIND_CAR_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }


    /**
     * Positive button of showWaitingForCarPrompt; it refuses the request and records ACTION_KNOWN
     * on NETWORK_DIALOG.
     */
    private void onNetworkConfirmClick(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.NETWORK_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_KNOWN.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * Refuses the request and closes without any report. It is bound to the negative button of
     * showWaitingForCarPrompt, which that prompt hides.
     */
    private void onCancelWithoutAction(View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        dismissDialog();
    }

    /**
     * count is the value captured when the retry prompt was built. Below 3 the click is reported
     * as a cancel, from 3 on as an acknowledgement, matching the label showRetryPrompt chose.
     */
    private void onWrongPinCancelClick(int count, View v) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.WRONG_PIN_CODE_DIALOG.toNumber(),
                count < MAX_RETRY_COUNT
                        ? DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber()
                        : DataReporterEnum.DialogActionTypeEnum.ACTION_KNOWN.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        dismissDialog();
    }

    /**
     * Reopens PIN input without sending any response; count keeps its value, so the next wrong PIN
     * raises it further.
     */
    private void onWrongPinRetryClick(View v) {
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.WRONG_PIN_CODE_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_RETRY.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        showPinInput();
    }

    /**
     * Converts 72 dp (PIN) or 56 dp to pixels, rounding half up. For example, density 3.0 gives 72
     * × 3 + 0.5 = 216.5, giving 216 px, and 56 dp gives 168 px. It also makes the positive button
     * visible and enabled; callers that need it hidden or disabled must do so afterwards.
     */
    public final void updateTitleHeight(boolean isPin) {
        ViewGroup.LayoutParams linearParams = binding.titleLayout.getLayoutParams();
        ViewGroup.LayoutParams relativeParams = binding.relativelayoutTitle.getLayoutParams();
        // When either title container has no layout params yet, nothing changes, including the
        // positive button.
        if (linearParams != null && relativeParams != null) {
            int heightPx = (int) (getResources().getDisplayMetrics().density * (isPin ? 72.0F : 56.0F) + 0.5f);


            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

            binding.textviewTitle.setVisibility(View.VISIBLE);
            binding.textviewDeviceMessage.setVisibility(View.VISIBLE);
            linearParams.height = heightPx;
            relativeParams.height = heightPx;
            binding.titleLayout.setLayoutParams(linearParams);
            binding.relativelayoutTitle.setLayoutParams(relativeParams);
        }
    }

    /**
     * Asks the user to turn on Wi-Fi, or under ICCE with Bluetooth off, Bluetooth and Wi-Fi. The
     * Bluetooth state read here is captured by the positive listener, so the click acts on what
     * the prompt showed.
     */
    public final void showConnectPrompt() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        // Must run before the next line: updateTitleHeight makes textviewDeviceMessage visible,
        // and this prompt needs it hidden.
        updateTitleHeight(false);
        binding.textviewDeviceMessage.setVisibility(View.GONE);

        boolean isBtOn = LocalDeviceManager.getInstance().isBtEnabled();
        // ICCE with Bluetooth off gets a generic tips title; every other case is titled as needing
        // the WLAN service.
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber() && !isBtOn) {
            // bluetooth is off
            binding.textviewTitle.setText(getString(R.string.tips));
        } else {
            binding.textviewTitle.setText(getString(R.string.dialog_title_need_open_one_services, getString(R.string.wlan_services)));
        }

        binding.startShow.setVisibility(View.VISIBLE);
        binding.startShow.setGravity(2);
        // ICCE uses a plain open-Wi-Fi message when Bluetooth is on, otherwise a message naming
        // both Bluetooth and WLAN; other protocols name the device and WLAN.
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            if (isBtOn) {
                binding.startShow.setText(R.string.dialog_message_open_wifi);
            } else {
                binding.startShow.setText(getString(R.string.icce_connect_tip, getString(R.string.bluetooth_type), getString(R.string.wlan_services)));
            }
        } else {
            binding.startShow.setText(getString(R.string.dialog_content_open_one_services, deviceName, getString(R.string.wlan_services)));
        }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.open_wifi);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.tips_cancel);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        // The lambda passes the isBtOn read above, so onWlanConfirmClick does not query Bluetooth
        // again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onWlanConfirmClick(isBtOn, v));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onWlanCancelClick);
    }

    /**
     * Shown to non-ICCE protocols when the connect-service check fails. With the hotspot on it
     * asks only for the smart connect service; otherwise it asks for WLAN and smart connect
     * together.
     */
    public final void showBindPrompt() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        // Called before hiding textviewDeviceMessage, for the same reason as in showConnectPrompt.
        updateTitleHeight(false);
        binding.textviewDeviceMessage.setVisibility(View.GONE);
        boolean isHotspotOn = LocalDeviceManager.getInstance().isHotspotOn();
        binding.textviewTitle.setText(isHotspotOn
                ? getString(R.string.open_smart_connect_dialog_title)
                : getString(R.string.dialog_title_open_two_services, getString(R.string.wlan_services), getString(R.string.smart_connect_title)));

        binding.startShow.setVisibility(View.VISIBLE);
        binding.startShow.setGravity(2);
        binding.startShow.setText(isHotspotOn
                ? getString(R.string.dialog_content_open_one_services, deviceName, getString(R.string.smart_connect_services))
                : getString(R.string.dialog_content_open_two_services, deviceName, getString(R.string.wlan_services), getString(R.string.smart_connect_services)));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(
                isHotspotOn ? R.string.goto_open : R.string.open_wifi
        );

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        // The hotspot state read above is captured so the click matches the text shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onOpenSuperDeviceClick(isHotspotOn, v));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onHonorConnectCancelClick);
    }

    /**
     * Under ICCE, shows a failure toast and finishes without touching the dialog; other protocols
     * do nothing.
     */
    public final void showIcceTimeoutAndFinish() {
        if (protocolType != ProtocolManager.ProtocolType.ICCE.toNumber()) {
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.connect_fail_qr_msg), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * First screen of a session at state 2. It hides the title area, sizes the loading image to
     * 186 dp (for example, density 2.75 gives 511.5 + 0.5, so 512 px), shows the device name and
     * makes the positive button start binding through onBindCarClick.
     */
    public final void showConnectingView() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        binding.relativelayoutTitle.setVisibility(View.GONE);
        binding.startShow.setVisibility(View.GONE);
        binding.titleLayout.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.VISIBLE);
        binding.relativelayoutConnecting.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = binding.loading.getLayoutParams();
        int heightPx = (int) (getResources().getDisplayMetrics().density * 186.0F + 0.5f);
        params.height = heightPx;
        binding.loading.setLayoutParams(params);
        binding.loading.setImageResource(2131623969);
        binding.connecting.setText(deviceName);
        binding.connecting.setVisibility(View.VISIBLE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);
        binding.authcodeLayout.setVisibility(View.GONE);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // AlertDialog creates its buttons when first shown, so they are configured only while the
        // dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dialog_button_start_connect);
                // ICCE hides the find-device message; other protocols show it under the image, and
                // both use the same start label.
                binding.connectMessage.setVisibility(View.GONE);
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dialog_button_start_connect);
                binding.connectMessage.setText(R.string.find_device_dialog_message);
                binding.connectMessage.setVisibility(View.VISIBLE);
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onBindCarClick);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
            // Binding cancels through onBindCarCancelClick here, while showConnectingState later
            // switches the negative button to onBindCancelClick.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onBindCarCancelClick);

        }
        if (viewFactory != null) {
            //开始自连
            viewFactory.setAutoConnectEnabled(true);
        }
    }

    /**
     * Shown to non-ICCE protocols when Wi-Fi is ready and either the chip lacks the capability or
     * the hotspot is active. It offers a single acknowledge button that refuses the request.
     */
    public final void showWaitingForCarPrompt() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        updateTitleHeight(false);
        binding.textviewDeviceMessage.setVisibility(View.GONE);
        binding.textviewTitle.setText(R.string.tips);

        binding.startShow.setVisibility(View.VISIBLE);
        binding.startShow.setGravity(2);
        binding.startShow.setText(getString(R.string.dialog_content_ap_enable_tips, deviceName));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dialog_button_understood);
        // The negative button is hidden but still gets a listener below, so it would act if a
        // later state showed it again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onNetworkConfirmClick);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onCancelWithoutAction);
    }

    /**
     * For example, count 2 shows the wrong-code text with Cancel and Retry; count 3 shows the
     * over-three text with only Understood, since the positive button is set to GONE.
     */
    public final void showRetryPrompt(int count) {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.startShow.setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);

        binding.startShow.setText(count < MAX_RETRY_COUNT ? R.string.connect_fail_wrong_auth_code : R.string.connect_fail_retry_pin_over_three);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(count < MAX_RETRY_COUNT ? android.R.string.cancel : R.string.dialog_button_understood);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.connect_failed_retry);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(count < MAX_RETRY_COUNT ? View.VISIBLE : View.GONE);

        // count is captured by value, so the cancel report reflects the prompt that was shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onWrongPinCancelClick(count, v));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onWrongPinRetryClick);
    }


    /**
     * Converts baseHeight in dp to pixels, rounding half up: 140 dp at density 2.0 gives 280.5, so
     * 280 px.
     */
    public final void setLoadingHeight(int baseHeight) {
        ViewGroup.LayoutParams params = binding.loading.getLayoutParams();
        int heightPx = (int) (baseHeight * getResources().getDisplayMetrics().density + 0.5f);
        params.height = heightPx;
        binding.loading.setLayoutParams(params);
    }

    public final void updateOrientationLayout(Configuration config) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Landscape turns on window fullscreen and uses a shorter image, 110 dp when ThemeUtils
        // reports a foldable device whose fold display mode is not 1, otherwise 140 dp. Portrait
        // removes fullscreen and uses 186 dp.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // setAttributes must be called again because changing the copied flags alone does not
            // update the window.
            getWindow().setAttributes(lp);

            boolean isFolded = ThemeUtils.isFoldable() && ThemeUtils.getFoldDisplayMode() != 1;
            setLoadingHeight(isFolded ? 110 : 140);
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            setLoadingHeight(186);
        }
    }

    /**
     * Removes the FLAG_SECURE that showPinInput adds to block screenshots of the dialog window
     * while a PIN is on screen.
     */
    public final void clearSecureFlag() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * The buttons get null listeners here; each show* method replaces them with View click
     * listeners on the buttons themselves, so a click closes the dialog only when its handler
     * calls dismissDialog.
     */
    public final void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setView(binding.getRoot());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, null);
        dialog = builder.create();
        // The listeners are attached right after creation so that every later dismissal finishes
        // the activity.
        setDialogListeners();
    }

    public final void setDialogListeners() {
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.setOnKeyListener(this::onDialogKey);
    }


    /**
     * Guarded so calls on an unshown dialog, or after finish or destroy, do nothing. The positive
     * text is reset to blue first because showSettingsButton turns that shared button red.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(R.color.magic_functional_blue));
            dialog.dismiss();
        }
    }

    @NonNull
    public final SpannableStringBuilder createAdaptationLinkText() {
        String adaptationPlan = getString(R.string.reminder_connect_car_uri, getString(R.string.new_app_name));
        String replaceText = getString(R.string.reminder_connect_car_message, adaptationPlan);
        // 查适配方案 获取适配方案字段下标
        int startIndex = replaceText.indexOf(adaptationPlan);
        int endIndex = startIndex + adaptationPlan.length();
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL comes from the current server config at click time; when it is empty the
                // click only logs.
                String adaptationPlanUrl = ConfigManager.getInstance().getCurrentServerConfig().getAdaptationPlanUrl();
                if (TextUtils.isEmpty(adaptationPlanUrl)) {
                    LogUtil.logWarn(TAG, "url is null");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adaptationPlanUrl));
                ComponentUtils.startActivitySafely(getApplicationContext(), intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (activityContext != null) {
                    TypedValue typedValue = new TypedValue();
                    activityContext.getTheme().resolveAttribute(android.R.attr.textColorLink, typedValue, true);
                    // The color is taken from typedValue.resourceId, so the textColorLink
                    // attribute must resolve to a color resource.
                    ds.setColor(ContextCompat.getColor(activityContext, typedValue.resourceId));
                    // 设置字体类型为medium
                    TypedValue textTypeface = new TypedValue();
                    // The size comes from a theme dimension attribute resolved the same way and
                    // converted to whole pixels with the current display metrics.
                    activityContext.getTheme().resolveAttribute(33620200, textTypeface, true);
                    ds.setTextSize(TypedValue.complexToDimensionPixelSize(textTypeface.data, activityContext.getResources().getDisplayMetrics()));
                    ds.setTypeface(Typeface.create(activityContext.getString(com.hihonor.uikit.hniconvectordrawable.widget.R.string.magic_text_font_family_medium), Typeface.NORMAL));
                }
                // 去除下划线
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder style = new SpannableStringBuilder(replaceText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its edges.
        style.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Only MAGIC_LINK opens the main activity and shows the success toast; other protocols return
     * at once.
     */
    public final void openMainActivityIfMagicLink() {
        if (protocolType != ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, HonorAutoMainActivity.class);
        ComponentUtils.startActivitySafely(this, intent);
        Toast.makeText(this, R.string.connect_car_success_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by onNewIntent to refresh protocolType and deviceName from the newest intent; productId
     * and reportProductId keep the values read in onCreate.
     */
    public final void loadIntentExtras() {
        Intent intent = getIntent();
        protocolType = IntentUtil.getIntExtra(intent, "key_protocol_type", 0);
        LogUtil.logInfo(TAG, "initView mProtocolType: " + protocolType + ", mCount=" + count);
        deviceName = IntentUtil.getStringExtra(intent, "deviceName");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout(newConfig);
    }

    /**
     * The order matters. binding must exist before updateOrientationLayout resizes the loading
     * image, and the dialog before states arrive. LiveData delivers only once the activity is
     * started, so timeoutHandler, created after observe, exists before onStateChanged first runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        Intent intent = getIntent();
        protocolType = IntentUtil.getIntExtra(intent, "key_protocol_type", 0);
        LogUtil.logInfo(TAG, "onCreate mProtocolType: " + protocolType);
        icceFlag = PrefManager.getDefaultBoolean(this, "preference_key_icce", Boolean.FALSE);
        // With a stored user-operation value of 1 under ICCE the activity finishes before any
        // view, dialog or receiver exists, which is why onDestroy checks timeoutHandler and
        // viewFactory for null.
        if (PrefManager.getIntPref(this, PrefType.PREF_USER_OPERATION) == 1
                && protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            LogUtil.logWarn(TAG, "do not show connecting dialog when auto connect");
            finish();
            return;
        }
        count = 0;
        binding = ActivityCarConnectDialogBinding.inflate(getLayoutInflater());
        // Applies the current orientation once at start; onConfigurationChanged repeats it on
        // later changes.
        updateOrientationLayout(getResources().getConfiguration());
        deviceName = IntentUtil.getStringExtra(intent, "deviceName");
        productId = IntentUtil.getStringExtra(intent, "productId");
        reportProductId = IntentUtil.getStringExtra(intent, "reportProductId");
        viewFactory = CarConnectViewFactory.getInstance();

        createDialog();
        viewFactory.getConnectState().observe(this, stateObserver);

        // 创建Handler 对象
        timeoutHandler = new ConnectTimeoutHandler(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is registered with the com.hihonor.auto.BROADCAST_PERMISSION permission
        // string and unregistered in onDestroy.
        ReceiverRegisterHelper.registerReceiverWithPermission(this, homeKeyReceiver, filter,
                "com.hihonor.auto.BROADCAST_PERMISSION", null);
    }

    /**
     * Undoes everything onCreate and the flows set up: the receiver, the Bluetooth listener, the
     * queued PIN runnable, every timeout message and the state observers. It also turns automatic
     * connection off again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");
        ReceiverRegisterHelper.unregisterReceiver(this, homeKeyReceiver);
        LocalDeviceManager.getInstance().removeListener(btStateCallback);
        uiHandler.removeCallbacks(showPinRunnable);
        if (timeoutHandler != null) {
            // A null token removes every queued message and callback of this handler.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (viewFactory != null) {
            viewFactory.getConnectState().removeObservers(this);
            //停止自连
            viewFactory.setAutoConnectEnabled(false);
        }
    }

    /**
     * setIntent must come first, because loadIntentExtras reads getIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentExtras();
    }

    /**
     * Leaving the screen while needsReset is still set counts as a refusal, and the activity
     * finishes so it is not shown again with a stale request.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logInfo(TAG, "onStop is need reset state " + needsReset);
        if (needsReset) {
            HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
            finish();
        }
    }

    /**
     * Reports the OK action, sends the entered code as a control command and records the received
     * PIN. It then cancels any pending keyboard runnable so it cannot reopen the keyboard, clears
     * FLAG_SECURE, hides the keyboard and switches to the connecting state, which for non-ICCE
     * also arms the 20 s timeout.
     */
    public final void onPinSubmit() {
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.PIN_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_OK.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                protocolType
        );
        String code = binding.authcodeLayout.getAuthCode();
        LogUtil.logDebug(TAG, "commit pin code.");
        HonorAutoDeviceManager.getInstance().sendControlCommand(code);
        SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.RECEIVE_PIN.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber()
        );
        uiHandler.removeCallbacks(showPinRunnable);
        clearSecureFlag();
        // The instanceof test also fails on null, so without an input method service the
        // connecting state is not shown.
        if (!(getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = dialog.getCurrentFocus();
            // Hiding the keyboard needs a window token; without a focused, attached view the
            // keyboard is left as it is.
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }

        showConnectingState();
    }

    /**
     * Shown for MAGIC_LINK at state 2 when PREF_IS_SUPPORT_SMART_CABIN is not set: a title, a
     * message with the clickable adaptation link and one acknowledge button.
     */
    public final void showSmartCabinPrompt() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        // Called before textviewDeviceMessage is hidden, for the same reason as in
        // showConnectPrompt.
        updateTitleHeight(false);
        binding.textviewDeviceMessage.setVisibility(View.GONE);
        binding.textviewTitle.setText(R.string.reminder_connect_car_title);

        binding.startShow.setVisibility(View.VISIBLE);
        binding.startShow.setGravity(2);
        binding.startShow.setText(createAdaptationLinkText());
        // 设置可点击
        binding.startShow.setMovementMethod(LinkMovementMethod.getInstance());
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dialog_button_understood);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onNetworkKnownClick);
        }
    }

    /**
     * Maps the tip dialog's three callbacks: confirm goes to the connecting view, the settings
     * choice refuses and opens settings, and cancel refuses unless the tip was confirmed.
     */
    public final void showICCETipDialog() {
        utilDialog = DialogUtil.createIcceDialog(this,
                this::onIcceConfirmed,
                this::openHiCarSettings,
                this::onDialogCancelled);
        DialogUtil.safeShow(this, utilDialog);

    }

    /**
     * Progress screen during binding or connecting: a 186 dp image with a spinner and only a
     * negative button, which cancels through onBindCancelClick.
     */
    public final void showConnectingState() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.relativelayoutConnecting.setVisibility(View.VISIBLE);

        binding.loading.setVisibility(View.VISIBLE);
        binding.connecting.setVisibility(View.VISIBLE);
        binding.progressbarRefreshing.setVisibility(View.VISIBLE);

        binding.relativelayoutTitle.setVisibility(View.GONE);
        binding.authcodeLayout.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);
        // The PIN field is hidden on its own as well, since showPinInput made it visible
        // separately from its layout.
        binding.authcodeLayout.getAuthCodedEdit().setVisibility(View.GONE);

        binding.topMarginView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = binding.loading.getLayoutParams();
        int heightPx = (int) (getResources().getDisplayMetrics().density * 186.0F + 0.5f);
        params.height = heightPx;
        binding.loading.setLayoutParams(params);

        // ICCE shows a start-connecting text with a Cancel label; other protocols show a binding
        // text with a Close label.
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            binding.loading.setImageResource(2131623965);
            binding.connecting.setText(R.string.button_start_connecting);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.tips_cancel);
        } else {
            binding.loading.setImageResource(2131623963);
            binding.connecting.setText(R.string.binding_device);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.button_close);
        }
        binding.connectMessage.setVisibility(View.GONE);
        binding.startShow.setVisibility(View.GONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onBindCancelClick);

        if (ProtocolManager.ProtocolType.ICCE.toNumber() != protocolType) {
            //20s no connection is established, the prompt is displayed.
            timeoutHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 20000L);
        }
    }

    /**
     * Under ICCE this only shows an auth-failure toast and finishes. Other protocols get a titled
     * prompt whose title depends on timeout, an Understood button and a help button.
     */
    @SuppressLint("StringFormatInvalid")
    public final void showBindResult(boolean timeout) {
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            Toast.makeText(this, getResources().getString(R.string.auth_fail_msg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        updateTitleHeight(false);
        binding.textviewDeviceMessage.setVisibility(View.GONE);
        int titleRes = timeout ? R.string.connect_dialog_title_bind_timeout : R.string.connect_dialog_title_bind_failed;
        binding.textviewTitle.setText(titleRes);

        binding.startShow.setVisibility(View.VISIBLE);
        binding.startShow.setGravity(2);
        binding.startShow.setText(getString(R.string.connect_dialog_message_bind_failed_retry_tip, getString(R.string.phone_link)));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.dialog_button_understood);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.help_and_feedback);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        // dialogType is computed once and captured by both listeners, so each report names the
        // variant that was shown.
        int dialogType = timeout
                ? DataReporterEnum.DialogTypeEnum.BIND_TIME_OUT_DIALOG.toNumber()
                : DataReporterEnum.DialogTypeEnum.BIND_FAIL_DIALOG.toNumber();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onKnownFailClick(dialogType, v));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onHelpClick(dialogType, v));
        // MAGIC_LINK also reports an online failure with the product IDs read in onCreate.
        if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            SmartCabinDataReporter.reportDeviceOnline(productId,
                    DataReporterEnum.OnlineTypeEnum.ONLINE_FAIL.toNumber(), reportProductId);
        }
    }

    /**
     * Builds the PIN screen: the device name as title, a numeric password field and keyboard
     * display 200 ms later, with OK starting disabled until onAuthCodeInputChanged sees a complete
     * code. FLAG_SECURE is added to the dialog window while the PIN is shown.
     */
    public final void showPinInput() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.startShow.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.textviewTitle.setText(deviceName);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        binding.textviewDeviceMessage.setVisibility(View.VISIBLE);
        binding.textviewDeviceMessage.setText(getResources().getString(R.string.input_hichain_pin_code_message));

        HnPinEditText authCodedEdit = binding.authcodeLayout.getAuthCodedEdit();
        authCodedEdit.setIsShowPassword(true);
        authCodedEdit.setVisibility(View.VISIBLE);
        authCodedEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        // updateTitleHeight enables the positive button, so the disable further down must stay
        // after this call.
        updateTitleHeight(true);

        binding.topMarginView.setVisibility(View.GONE);
        binding.relativelayoutConnecting.setVisibility(View.GONE);
        binding.authcodeLayout.setVisibility(View.VISIBLE);

        // Removing before posting keeps a single pending runnable when the PIN screen is shown
        // again after a retry.
        uiHandler.removeCallbacks(showPinRunnable);
        uiHandler.postDelayed(showPinRunnable, 200L);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(android.R.string.ok);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onPinConfirmClick);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onPinCancelClick);

        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The input listener is attached last, after OK has been disabled, so the first completed
        // code enables it.
        binding.authcodeLayout.setAuthCodeInputListener(this::onAuthCodeInputChanged);
    }

    /**
     * Shows a connect-fail title with the mapped message, or a generic ICCE failure text when the
     * mapper returns an empty message. Codes with a settings shortcut get a red action button and
     * a Cancel button; all other codes get one Understood button.
     */
    public final void showErrorState(int code) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        int stringId = ErrorMessageMapper.getStringResId(code);
        binding.loading.setVisibility(View.GONE);
        binding.connecting.setVisibility(View.GONE);
        binding.progressbarRefreshing.setVisibility(View.GONE);
        binding.connectMessage.setVisibility(View.GONE);
        binding.topMarginView.setVisibility(View.GONE);
        binding.icceSelect.setVisibility(View.GONE);

        binding.relativelayoutTitle.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.textviewTitle.setVisibility(View.VISIBLE);
        updateTitleHeight(false);
        binding.textviewDeviceMessage.setVisibility(View.GONE);
        binding.textviewTitle.setText(getString(R.string.dialog_title_connect_fail));

        binding.startShow.setVisibility(View.VISIBLE);
        binding.startShow.setGravity(2);
        String messageText = ErrorMessageMapper.getMessage(getApplicationContext(), stringId);
        if (TextUtils.isEmpty(messageText)) {
            binding.startShow.setText(getString(R.string.icce_connect_fail));
        } else {
            binding.startShow.setText(messageText);
        }

        // For example, 100000224 labels the button close_hotspot and opens WifiApSettingsActivity,
        // and 40004016 labels it restart_ble and opens BluetoothSettingsActivity.
        switch (code) {
            case 100000218:
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.disconect_wlan);
                showSettingsButton("com.android.settings.Settings$WifiSettingsActivity");
                break;
            case 100000222:
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.restart_wlan);
                showSettingsButton("com.android.settings.Settings$WifiSettingsActivity");
                break;
            case 100000224:
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.close_hotspot);
                showSettingsButton("com.android.settings.Settings$WifiApSettingsActivity");
                break;
            case 40004014:
            case 40004015:
            case 40004016:
            case 40004017:
            case 40004018:
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.restart_ble);
                showSettingsButton("com.android.settings.Settings$BluetoothSettingsActivity");
                break;
            default:
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dialog_button_understood);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onOkClick);
                break;
        }
    }

    /**
     * The caller has already set the positive label. This method colors it red, shows both buttons
     * and binds the positive one to open settingsClassName; dismissDialog turns the color back to
     * blue.
     */
    public final void showSettingsButton(String settingsClassName) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(R.color.magic_functional_red));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.tips_cancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> openSettingsComponent(settingsClassName, v));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onCancelClick);
    }
}
