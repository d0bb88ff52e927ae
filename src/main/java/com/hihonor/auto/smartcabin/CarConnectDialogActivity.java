/*
 * Hosts one AlertDialog that guides the user through confirming a car connection, entering a PIN
 * and waiting for the bind result. Each connect state from the shared view model reaches
 * onStateChanged, which cancels any pending timeout and redraws the same dialog view for that
 * state. Each show method rewires view visibility, button texts and click listeners. User choices
 * go back through DeviceManager as confirmConnection or submitPinCode, and every dismissal
 * finishes the activity through the dismiss listener. A weakly held handler turns 20 seconds
 * without a state change on the wait screen into a failure screen, and a broadcast receiver treats
 * the home or recents key as a cancel.
 */
package com.hihonor.auto.smartcabin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.hihonor.auto.R;
import com.hihonor.auto.databinding.ActivityCarConnectDialogBinding;
import com.hihonor.auto.smartcabin.viewmodel.MagicLinkConnectViewModel;
import com.hihonor.uikit.phone.hwedittext.widget.HnPinEditText;

import java.lang.ref.WeakReference;

import lib.auto.base.report.event.ConnectFailReporter;
import com.hihonor.auto.utils.IntentUtil;
import lib.auto.base.util.AppLogger;
import lib.auto.base.util.LoginUtils;
import com.hihonor.auto.utils.ReceiverUtils;
import lib.auto.base.util.DeviceTypeUtils;
import app.modules.main.util.ActivityStarter;
import lib.auto.base.privacy.agreement.AgreementManager;
import lib.auto.base.permission.helper.PermissionUtils;
import lib.auto.connect.device.manager.DeviceManager;

public class CarConnectDialogActivity extends FragmentActivity implements LifecycleOwner {
    private static final String TAG = "CarConnectDialogActivity: ";
    /**
     * Message code for the bind timeout: showBindTimeoutState posts it, onStateChanged cancels it
     * and onDestroy clears it.
     */
    private static final int BIND_TIMEOUT = 10;
    /**
     * Delay before the timeout message fires: 20000 ms, which is 20 seconds.
     */
    private static final long BIND_TIMEOUT_TIME = 20000L;
    /**
     * Permission string passed when the home key receiver is registered in onCreate.
     */
    private static final String BROADCAST_PERMISSION = "com.hihonor.auto.BROADCAST_PERMISSION";
    /**
     * Settings.System key read in onConfirmClick; a missing entry reads as the default 0, which
     * sends the user to the agreement prompt.
     */
    private static final String SUPER_DEVICE_AGREE_STATE = "super_device_agree_state";
    /**
     * Package and action that onOpenSettingsClick put on an explicit intent to open a system
     * settings page.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_SUPER_DEVICE = "android.settings.SUPER_DEVICE_SETTINGS";

    /**
     * Inflated in onCreate before anything reads it; its root becomes the dialog's content view,
     * so every show method edits views inside the one dialog.
     */
    public ActivityCarConnectDialogBinding binding;
    /**
     * Built once in createDialog and reused for every state; dismissing it finishes the activity.
     */
    public AlertDialog dialog;
    public String deviceName;
    /**
     * Reset to 0 in onCreate and pre-incremented on each state 201, so the first retry screen
     * receives 1; from 3 on, no further retry is offered.
     */
    public int retryCount;
    public MagicLinkConnectViewModel viewModel;
    /**
     * Used only to delay and cancel showKeyboardTask.
     */
    public Handler handler = new Handler();
    /**
     * Assigned in onCreate after the observer is registered; onStateChanged reads it without a
     * null check, so it must be set before the first state is delivered.
     */
    public Handler timeoutHandler = null;
    /**
     * Set true by state 2, the connection-ready screen, and false by state 6; while true, onStop
     * declines the pending connection.
     */
    public boolean needResetOnStop = false;
    /**
     * Posted 200 ms after the PIN screen is drawn; submitAuthCode removes it so it cannot reopen
     * the keyboard over the waiting screen.
     */
    public Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Does nothing when no input method service is available.
            if (inputMethodManager == null) {
                return;
            }
            // Focus moves to the PIN field first, because showSoftInput targets the dialog's
            // currently focused view.
            if (binding.authCodeView.getAuthCodedEdit() != null) {
                binding.authCodeView.getAuthCodedEdit().requestFocus();
            }
            inputMethodManager.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    };

    /**
     * Holds the activity only through a weak reference, so a timeout message still queued does not
     * keep a finished activity reachable; only BIND_TIMEOUT messages are acted on.
     */
    public static class CarConnectHandler extends Handler {
        public WeakReference<CarConnectDialogActivity> activityRef;

        public CarConnectHandler(CarConnectDialogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == BIND_TIMEOUT) {
                // If the activity is already gone, the timeout is logged and dropped, and no
                // failure is reported.
                if (activityRef == null || activityRef.get() == null) {
                    AppLogger.warn(TAG, "bind timeout there is null");
                    return;
                }
                // Shows the failure screen with retry wording (true), then reports a timeout
                // failure.
                activityRef.get().showBindFailure(true);
                ConnectFailReporter.getInstance().reportFail(ConnectFailReporter.FailType.TIMEOUT_FAIL_TYPE_ENUM.getValue());
            }
        }
    }

    /**
     * Registered in onCreate on the view model's connect state with this activity as the lifecycle
     * owner; onDestroy removes it.
     */
    public Observer<Integer> stateObserver = integer -> onStateChanged(integer);

    private void onStateChanged(Integer state) {
        AppLogger.info(TAG, "onChanged state:" + state);
        // Any new state cancels the pending bind timeout, so only silence after the wait screen
        // leads to the failure screen; state 4 re-enters the wait screen and posts a fresh
        // timeout.
        if (timeoutHandler.hasMessages(BIND_TIMEOUT)) {
            timeoutHandler.removeMessages(BIND_TIMEOUT);
        }
        switch (state) {
            // From here on, leaving the activity through onStop declines the connection.
            case 2:
                needResetOnStop = true;
                showConnectionReady();
                break;
            case 4:
                showBindTimeoutState();
                break;
            case 3:
                showInputPinState();
                break;
            // State 101 shows the failure screen without the retry wording that the timeout path
            // uses.
            case 101:
                showBindFailure(false);
                break;
            // State 0 only dismisses, so needResetOnStop keeps its value for the onStop that
            // follows.
            case 0:
                dismissDialog();
                break;
            // Clearing the flag before dismissing stops the following onStop from declining the
            // connection.
            case 6:
                needResetOnStop = false;
                dismissDialog();
                break;
            // Pre-increment: the first 201 passes 1 and the third passes 3, the first value
            // showRetryState treats as final.
            case 201:
                showRetryState(++retryCount);
                break;
            // Other values leave the dialog unchanged, although the timeout was already cancelled
            // above.
            default:
        }
    }

    // Home键广播接收器
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action is logged and ignored.
            if (action == null) {
                AppLogger.warn(TAG, "onReceive intent is null");
                return;
            }
            AppLogger.debug(TAG, "onReceive action=" + action);
            // The close-system-dialogs broadcast carries a reason extra; only the home key and
            // recents count as a cancel, which declines the connection and finishes the activity
            // directly.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = IntentUtil.getStringExtra(intent, "reason");
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    AppLogger.info(TAG, "user press home or recent as touch cancel button");
                    DeviceManager.getInstance().confirmConnection(false);
                    finish();
                } else {
                    AppLogger.info(TAG, "other home action");
                }
            }
        }
    };

    /**
     * 输入密码
     */
    public final void showInputPinState() {
        // The dialog must be showing before getButton is used below, because AlertDialog creates
        // its buttons only when the dialog is shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.messageText.setVisibility(View.GONE);
        binding.titleText.setText(deviceName);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(getResources().getString(
                R.string.auto_smartcabin_input_pin_tips));
        HnPinEditText hnPinEditText = binding.authCodeView.getAuthCodedEdit();
        hnPinEditText.setIsShowPassword(true);
        hnPinEditText.setVisibility(View.VISIBLE);
        hnPinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // Expanded 72 dp header; this call also makes the title, subtitle and positive button
        // visible.
        adjustLayoutHeights(true);

        binding.statusPanel.setVisibility(View.GONE);
        binding.statusLayout.setVisibility(View.GONE);
        binding.authCodeView.setVisibility(View.VISIBLE);
        binding.authCodeView.getAuthCodedEdit().G();
        // Removing first stops repeated entries into this state from queuing several keyboard
        // tasks.
        handler.removeCallbacks(showKeyboardTask);
        handler.postDelayed(showKeyboardTask, 200);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(android.R.string.ok);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
        // OK starts disabled; onAuthCodeChanged enables it once the code view reports a complete
        // code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        // Listeners are set on the Button itself, replacing AlertDialog's own click handling, so
        // these clicks do not dismiss the dialog on their own; it closes only where a handler
        // calls dismissDialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onCommitClick(view));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(view -> onPinCancelClick(view));
        if (dialog.getWindow() != null) {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
            // PIN is on screen; submitAuthCode and the dismiss listener clear it.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The input listener is attached again each time this screen is entered, including from
        // Try again.
        binding.authCodeView.setAuthCodeInputListener((complete, text) -> onAuthCodeChanged(complete, text));
    }

    /**
     * pin码输入错误进行重试
     */
    public final void showRetryState(int retry) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.statusImage.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusProgress.setVisibility(View.GONE);
        binding.statusHint.setVisibility(View.GONE);

        binding.messageText.setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        // Below 3 the text asks for the PIN again, with Cancel and Try again; from 3 on it shows
        // the failure tip, relabels the negative button OK and hides Try again. Example: retry 2
        // shows both buttons, retry 3 shows only OK.
        binding.messageText.setText(
                retry < 3 ? R.string.auto_smartcabin_retry_input_pin :
                        R.string.auto_smartcabin_retry_fail_tips);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(
                retry < 3 ? android.R.string.cancel :
                        R.string.auto_smartcabin_ok);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(
                R.string.auto_smartcabin_try_again);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setVisibility(retry < 3 ? View.VISIBLE : View.GONE);
        // Cancel or OK declines and closes; Try again goes back to the PIN screen without any call
        // to DeviceManager.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(view -> onTimeoutCancelClick(view));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onTimeoutRetryClick(view));
    }

    /**
     * 绑定设备提示
     *
     * @param retryEnable 决定失败提示的文案
     */
    @SuppressLint("StringFormatInvalid")
    public final void showBindFailure(boolean retryEnable) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.statusImage.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusProgress.setVisibility(View.GONE);
        binding.statusHint.setVisibility(View.GONE);
        binding.statusPanel.setVisibility(View.GONE);

        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        // The collapsed 56 dp header is applied before the subtitle is hidden, because
        // adjustLayoutHeights makes the subtitle visible.
        adjustLayoutHeights(false);
        binding.subtitleText.setVisibility(View.GONE);
        // True comes from the timeout handler and false from state 101; only the title wording
        // differs.
        int resultStringId =
                retryEnable ? R.string.auto_smartcabin_connect_fail_retry :
                        R.string.auto_smartcabin_connect_fail;
        binding.titleText.setText(resultStringId);
        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setGravity(2);
        binding.messageText.setText(
                getString(R.string.auto_smartcabin_read_help,
                        getString(R.string.auto_smartcabin_hint_help)));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.auto_smartcabin_ok);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(
                R.string.auto_smartcabin_skip_push);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        // OK declines the connection and closes the dialog, while the other button only writes a
        // log line.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(view -> onHelpCancelClick(view));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                view -> AppLogger.info(TAG, "go to help."));
    }

    /**
     * 等待绑定结果，超时后提示绑定失败
     */
    public final void showBindTimeoutState() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.statusLayout.setVisibility(View.VISIBLE);
        binding.statusImage.setVisibility(View.VISIBLE);
        binding.statusTitle.setVisibility(View.VISIBLE);
        binding.statusProgress.setVisibility(View.VISIBLE);

        binding.titleLayout.setVisibility(View.GONE);

        binding.authCodeView.setVisibility(View.GONE);
        binding.authCodeView.getAuthCodedEdit().setVisibility(View.GONE);

        binding.statusPanel.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = binding.statusImage.getLayoutParams();
        int newHeightDp = 186;
        // Rounds 186 dp to whole pixels: at density 3.0, 558 + 0.5 truncates to 558; at 2.75,
        // 511.5 + 0.5 gives 512. This fixed height replaces whatever applyOrientation set.
        int pixelInDp = (int) (getResources().getDisplayMetrics().density * newHeightDp + 0.5f);
        params.height = pixelInDp;
        binding.statusImage.setLayoutParams(params);
        binding.statusImage.setImageResource(R.drawable.ic_smartcabin_no_responsed);
        binding.statusTitle.setText(R.string.auto_smartcabin_read_time_out);
        binding.statusHint.setVisibility(View.GONE);
        binding.messageText.setVisibility(View.GONE);
        // Only the negative button stays visible, and no listener is set here, so it keeps the
        // listener the previous screen attached.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(2131755085);

        // Starts the 20 s wait; a state change cancels it, otherwise CarConnectHandler shows the
        // retry failure screen and reports a timeout.
        timeoutHandler.sendEmptyMessageDelayed(BIND_TIMEOUT, BIND_TIMEOUT_TIME);
    }

    /**
     * 显示连接确认
     */
    public final void showConnectionReady() {
        // Unlike the other show methods, this one changes views before showing the dialog.
        binding.messageText.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.statusPanel.setVisibility(View.VISIBLE);
        binding.statusLayout.setVisibility(View.VISIBLE);
        binding.statusImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = binding.statusImage.getLayoutParams();
        int newHeightDp = 186;
        int pixelInDp = (int) (getResources().getDisplayMetrics().density * newHeightDp + 0.5f);
        params.height = pixelInDp;
        binding.statusImage.setLayoutParams(params);
        binding.statusImage.setImageResource(R.drawable.ic_smartcabin_connection_ready);
        binding.statusTitle.setText(deviceName);
        binding.statusHint.setText(R.string.auto_smartcabin_pullin_notice);
        binding.statusProgress.setVisibility(View.GONE);
        binding.authCodeView.setVisibility(View.GONE);
        // Button texts and listeners are set only when this call itself shows the dialog; if the
        // dialog is already showing, the buttons keep their current setup.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setText(R.string.auto_smartcabin_finish_button);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(view -> onConfirmClick(view));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setOnClickListener(view -> onRetryCancelClick(view));
        }
        if (viewModel != null) {
            // Marks the view model as connecting; onDestroy sets it back to false.
            viewModel.setConnecting(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies fullscreen and image height for the new orientation.
        applyOrientation(newConfig);
    }

    /**
     * Landscape adds FLAG_FULLSCREEN and uses 110 dp on a tablet whose screen mode is not 1,
     * otherwise 140 dp; portrait clears the flag and uses 186 dp. Runs from onCreate and on
     * configuration changes, so binding must already exist.
     */
    public final void applyOrientation(Configuration config) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            boolean isTablet = DeviceTypeUtils.isTablet();
            boolean isVertical = isTablet && DeviceTypeUtils.getScreenMode() != 1;
            setImageHeight(isVertical ? 110 : 140);
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            setImageHeight(186);
        }
    }

    /**
     * Converts dp to pixels, rounding half up: 140 dp at density 2.0 gives 280.5, truncated to
     * 280.
     */
    public final void setImageHeight(int heightDp) {
        ViewGroup.LayoutParams params = binding.statusImage.getLayoutParams();
        int pixelInDp = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        params.height = pixelInDp;
        binding.statusImage.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "onCreate");
        // Each new activity instance starts counting retries from zero.
        retryCount = 0;
        // Inflated before applyOrientation and createDialog, because both read the binding.
        binding = ActivityCarConnectDialogBinding.inflate(getLayoutInflater());
        Configuration config = getResources().getConfiguration();
        applyOrientation(config);
        Intent intent = getIntent();
        // Device name from the launching intent, shown as a title and passed as a format argument
        // in the prompt messages.
        deviceName = IntentUtil.getStringExtra(intent, "deviceName");
        viewModel = MagicLinkConnectViewModel.getInstance();
        // The dialog must exist before the observer is registered, since every state handler uses
        // it.
        createDialog();
        viewModel.getConnectState().observe(this, stateObserver);
        timeoutHandler = new CarConnectHandler(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregistered in onDestroy.
        ReceiverUtils.registerReceiver(this, homeKeyReceiver, filter, BROADCAST_PERMISSION, null);
    }

    public final void createDialog() {
        // 系统弹窗主题
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setView(binding.getRoot());
        // Null listeners here; the show methods attach the real ones through getButton after the
        // dialog is shown.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, null);
        dialog = builder.create();
        // Attaches the dismiss and key listeners to the newly built dialog.
        setDialogListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info(TAG, "onDestroy");
        ReceiverUtils.unregisterReceiver(this, homeKeyReceiver);
        // Clearing the pending timeout stops the handler from showing a failure after destruction;
        // the observer is then detached and the connecting flag set by showConnectionReady is
        // reset.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(BIND_TIMEOUT);
        }
        if (viewModel != null) {
            viewModel.getConnectState().removeObservers(this);
            viewModel.setConnecting(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.info(TAG, "onStop is need reset state " + needResetOnStop);
        // Declines the connection when the user leaves while the connection-ready screen is live;
        // state 6 clears the flag before its dismissal.
        if (needResetOnStop) {
            DeviceManager.getInstance().confirmConnection(false);
        }
    }

    public final void setDialogListeners() {
        // Every dismissal runs onDialogDismissed and so finishes the activity.
        dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(dialogInterface, keyCode, keyEvent));
    }

    public final void clearSecureFlag() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public final void dismissDialog() {
        // Does nothing when the dialog is missing or already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back declines and dismisses, and returning true consumes the key so the dialog's default
        // back handling does not also run; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            DeviceManager.getInstance().confirmConnection(false);
            return true;
        }
        return false;
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Clears FLAG_SECURE and finishes, so the activity lasts only as long as the dialog.
        clearSecureFlag();
        finish();
    }

    private void onAuthCodeChanged(boolean complete, String text) {
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Acts only while OK is visible, and only when the state must change: a complete code
        // enables it and an incomplete one disables it.
        if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
            if (complete && !positiveButton.isEnabled()) {
                positiveButton.setEnabled(true);
            } else if (!complete && positiveButton.isEnabled()) {
                positiveButton.setEnabled(false);
            }
        }
    }

    private void onConfirmClick(View view) {
        // Checks run in order: agree state 0 or not logged in shows the agreement prompt, missing
        // permissions show the permission prompt, and an unrecorded agreement shows the login
        // prompt. Only when all pass is the connection confirmed, with the dialog left open for
        // the next state.
        int agree = Settings.System.getInt(getContentResolver(), SUPER_DEVICE_AGREE_STATE, 0);
        boolean isLoggedIn = LoginUtils.isLoggedIn(this);
        AppLogger.info(TAG,
                "agreeState:" + agree + ",hasLogged:" + isLoggedIn);
        if (agree == 0 || !isLoggedIn) {
            showAgreementPrompt();
            return;
        }
        if (!PermissionUtils.hasRequiredPermissions(this)) {
            showPermissionPrompt();
            return;
        }
        boolean isAgreed = AgreementManager.getInstance().isAgreed();
        if (!isAgreed) {
            showLoginPrompt();
            return;
        }
        DeviceManager.getInstance().confirmConnection(true);
    }

    /**
     * Like every cancel handler below, this declines through DeviceManager before dismissing, and
     * the dismissal then finishes the activity.
     */
    private void onRetryCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    /**
     * 重试弹窗点击取消
     */
    private void onTimeoutCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    /**
     * 重试弹窗点击重试
     */
    private void onTimeoutRetryClick(View view) {
        showInputPinState();
    }

    private void onSettingsCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    private void onDeviceCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    private void onLoginCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    private void onAgreeCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    private void onAgreeClick(View view) {
        // Records the agreement and shows a toast, but still declines this pending connection
        // before closing.
        AgreementManager.getInstance().setAgreed(true);
        DeviceManager.getInstance().confirmConnection(false);
        Toast.makeText(this, R.string.auto_relay_agree_aready, Toast.LENGTH_SHORT).show();
        dismissDialog();
    }

    private void onHelpCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    private void onCommitClick(View view) {
        submitAuthCode();
    }

    private void onPinCancelClick(View view) {
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    public final void adjustLayoutHeights(boolean expanded) {
        // Gives the header and title layouts the same height, 72 dp expanded or 56 dp collapsed;
        // at density 2.0 that is 144 or 112 px. It returns unchanged if either layout has no
        // params.
        ViewGroup.LayoutParams layoutParams = binding.headerLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = binding.titleLayout.getLayoutParams();
        if (layoutParams == null || layoutParams2 == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int height = (int) ((expanded ? 72.0f : 56.0f) * density + 0.5f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.VISIBLE);
        layoutParams.height = height;
        layoutParams2.height = height;
        binding.headerLayout.setLayoutParams(layoutParams);
        binding.titleLayout.setLayoutParams(layoutParams2);
    }

    public final void submitAuthCode() {
        String pin = binding.authCodeView.getAuthCode();
        AppLogger.debug(TAG,
                "commit pin code.");
        // The code goes out before cleanup; the keyboard task is then cancelled so it cannot
        // reopen the keyboard over the waiting screen.
        DeviceManager.getInstance().submitPinCode(pin);
        handler.removeCallbacks(showKeyboardTask);
        clearSecureFlag();
        // If the input service is not an InputMethodManager, the method returns here, and the
        // waiting screen and its timeout are not started.
        if (!(getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager)) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View view = dialog.getCurrentFocus();
            // Hiding the keyboard needs the focused view's window token; with no focused view, the
            // keyboard is left as it is.
            if (view != null && view.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Switches to the waiting screen and starts the 20 s timeout.
        showBindTimeoutState();
    }

    public final void showAgreementPrompt() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.statusImage.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusProgress.setVisibility(View.GONE);
        binding.statusHint.setVisibility(View.GONE);
        binding.statusPanel.setVisibility(View.GONE);

        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        adjustLayoutHeights(false);
        binding.subtitleText.setVisibility(View.GONE);
        // The agreement flag is read once and captured by the positive listener, so the texts and
        // the click behaviour both follow its value when the prompt is built.
        boolean isAgreed = AgreementManager.getInstance().isAgreed();
        String welcomeStr = isAgreed ? getString(R.string.auto_smartcabin_welcome) :
                getString(R.string.auto_smartcabin_agreement_hint,
                        getString(2131755665),
                        getString(R.string.auto_smartcabin_produce_name));
        binding.titleText.setText(welcomeStr);
        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setGravity(2);
        String hintStr = isAgreed ? getString(2131755174, deviceName, getString(2131755496)) :
                getString(R.string.auto_smartcabin_read_help_and_login, deviceName, getString(2131755665), getString(2131755496));
        binding.messageText.setText(hintStr);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
        String button_Pos_Text = isAgreed ? getString(R.string.auto_smartcabin_go_to_settings) :
                getString(R.string.auto_smartcabin_log_in);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(button_Pos_Text);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        // The positive button opens settings; Cancel declines and closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onOpenSettingsClick(isAgreed, view));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> onLoginCancelClick(view));
    }

    private void onOpenSettingsClick(boolean isAgreed, View view) {
        // Records the agreement if it was missing, opens the settings page, then declines this
        // connection and closes.
        if (!isAgreed) {
            AgreementManager.getInstance().setAgreed(true);
        }
        Intent intent = new Intent();
        intent.setPackage(SETTINGS_PACKAGE);
        intent.setAction(SETTINGS_SUPER_DEVICE);
        ActivityStarter.startActivity(getApplicationContext(), intent);
        DeviceManager.getInstance().confirmConnection(false);
        dismissDialog();
    }

    public final void showPermissionPrompt() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.statusImage.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusProgress.setVisibility(View.GONE);
        binding.statusHint.setVisibility(View.GONE);
        binding.statusPanel.setVisibility(View.GONE);

        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        adjustLayoutHeights(false);
        binding.subtitleText.setVisibility(View.GONE);
        binding.titleText.setText(R.string.auto_smartcabin_need_permission_tips);

        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setGravity(2);
        binding.messageText.setText(R.string.auto_smartcabin_permission_message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.auto_smartcabin_ok);
        // Only the positive OK button is shown, and pressing it declines the connection and closes
        // the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onSettingsCancelClick(view));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> onDeviceCancelClick(view));
    }

    public final void showLoginPrompt() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        binding.statusImage.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusProgress.setVisibility(View.GONE);
        binding.statusHint.setVisibility(View.GONE);
        binding.statusPanel.setVisibility(View.GONE);

        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        adjustLayoutHeights(false);
        binding.subtitleText.setVisibility(View.GONE);
        binding.titleText.setText(getString(R.string.auto_smartcabin_agreement_hint_pc,
                getString(2131755665)));

        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setGravity(2);
        binding.messageText.setText(getString(2131755174, deviceName,
                getString(2131755665)));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.auto_smartcabin_log_out);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(
                R.string.auto_smartcabin_log_in);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        // Log in records the agreement and log out does not, but both decline the current
        // connection and close.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onAgreeClick(view));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> onAgreeCancelClick(view));
    }
}
