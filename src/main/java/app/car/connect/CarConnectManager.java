/*
 * Drives the ICCE car-connection flow for one device at a time: onDeviceFound adjusts the device's
 * retry count and desktop mode, then registers connectCallback through prepareConnect, and that
 * callback's events update the shared device, the view factory's connect state, toasts and the
 * dialog activity. The flags isStartPending, isDeviceReady, isUserCancelled and isModeSwitching
 * are set by some callback events and read or reset by others, so they track one connection's life
 * cycle from user request to disconnect. One shared instance comes from getInstance, and
 * startConnect marks it started before asking the device manager to disconnect the current device.
 */
package app.car.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.bluetooth.LocalDeviceManager;

import com.hihonor.auto.CarConnectDialogActivity;
import com.hihonor.auto.HonorAutoApplication;
import com.hihonor.auto.HonorAutoProviderOperate;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.connect.CarConnectViewFactory;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.ConnectCallback;
import com.hihonor.autoservice.framework.device.DisConnectCallback;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;

import app.devicedb.DataBaseUtil;
import app.devicemgr.HonorAutoDeviceManager;
import app.galdera.error.ErrorMessageMapper;
import app.prefs.PrefManager;

public class CarConnectManager {
    public static volatile CarConnectManager instance;
    /**
     * Set in onDeviceFound; every callback checks it for null because connection events can arrive
     * before any device has been accepted.
     */
    public CarConnectViewFactory viewFactory;
    /**
     * Set by startConnect and copied into each found device through setUserDisConnected.
     */
    public boolean started;
    /**
     * Current device, set by onConnInitialized or onUserResponseRequired and cleared by
     * onDisConnected; onConnStarted and onPinCodeRequired do nothing useful while it is null.
     */
    public AutoDevice device;
    /**
     * Passed to disconnectByUser in startConnect; both outcomes are ignored.
     */
    public final DisConnectCallback disConnectCallback = new DisConnectCallback() {
        @Override
        public void onFail(String reason, int code, String message) {
        }

        @Override
        public void onSuccess(String message) {
        }
    };
    /**
     * Set by onUserResponseRequired so onConnStarted can move the view to state 4; cleared on
     * error, on establishment and on disconnect.
     */
    public boolean isStartPending = false;
    /**
     * Becomes true only when a view factory was given state 1, 2 or 3, so onDisConnected resets
     * the view to state 0 only if one of those states was shown.
     */
    public boolean isDeviceReady = false;
    /**
     * Set by showConnectError when there is no device or no connection; it switches codes
     * 40004002, 40004005 and 40004012 to the scanning message and is reset after the next
     * toast-path error.
     */
    public boolean isUserCancelled = false;
    /**
     * Set only when onConnStarted initializes desktop fusion, so onDisConnected deinitializes it
     * just once and only when it was initialized.
     */
    public boolean isModeSwitching = false;
    public final ConnectCallback connectCallback = new ConnectCallback() {
        // Resolves the resource id to text through ErrorMessageMapper; onConnError posts it to the
        // main handler so the toast is shown on the main thread.
        public void showErrorToast(int messageResId) {
            Toast.makeText(HonorAutoApplication.getAppContext(), ErrorMessageMapper.getMessage(HonorAutoApplication.getAppContext(), messageResId), Toast.LENGTH_SHORT).show();
        }

        public void showConnectedToast() {
            Toast.makeText(HonorAutoApplication.getAppContext(), HonorAutoApplication.getAppContext().getResources().getString(R.string.toast_connected), Toast.LENGTH_SHORT).show();
        }

        // Skipped for session state 5, which the log ties to auto-reconnect; otherwise it names
        // the dialog after the device key, or the unknown-device string when there is no device.
        public final void startDialogActivity() {
            if (CarConnectManager.this.device != null && CarConnectManager.this.device.getSessionState() == 5) {
                LogUtil.logInfo("IcceConnectViewManager: ", "no startDialogActivity for icceAutoReconnect");
                return;
            }
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(HonorAutoApplication.getAppContext(), CarConnectDialogActivity.class);
            intent.putExtra("deviceName", CarConnectManager.this.device != null ? CarConnectManager.this.device.getDeviceKey() : HonorAutoApplication.getAppContext().getResources().getString(R.string.device_unknown));
            intent.putExtra("key_protocol_type", ProtocolManager.ProtocolType.ICCE.toNumber());
            intent.setComponent(componentName);
            // With single-top, an existing dialog at the top receives this intent instead of a
            // second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ComponentUtils.startActivitySafely(HonorAutoApplication.getAppContext(), intent);
        }

        @Override
        public void onCancelConnect() {
            LogUtil.logInfo("IcceConnectViewManager: ", " onCancelConnect: ");
            if (CarConnectManager.this.viewFactory != null) {
                // A cancelled connect is shown to the view as state 11.
                CarConnectManager.this.viewFactory.setConnectState(11);
            }
        }

        @Override
        public void onConnError(int errorCode, String errorMsg) {
            // Cleared before the early return below, so a pending start never outlives an error.
            CarConnectManager.this.isStartPending = false;
            // While the user-operation preference equals 1, errors are dropped with no dialog or
            // toast; onPinCodeRequired resets it to 0.
            if (PrefManager.getIntPref(HonorAutoApplication.getAppContext(), PrefType.PREF_USER_OPERATION) == 1) {
                return;
            }
            LogUtil.logInfo("IcceConnectViewManager: ", "onConnError: " + errorCode + " errMsg " + errorMsg);
            int messageResId;
            switch (errorCode) {
                // Errors shown in the connect dialog
                case 115:
                case 116:
                case 117:
                case 40004000:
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
                case 100000232:
                    // These codes open the dialog and pass the raw error code to the view factory
                    // as its connect state, then return, so no toast is shown and isUserCancelled
                    // is left as it was; without a view factory nothing is shown.
                    LogUtil.logInfo("IcceConnectViewManager: ", "startDialogActivity start");
                    if (CarConnectManager.this.viewFactory != null) {
                        startDialogActivity();
                        CarConnectManager.this.viewFactory.setConnectState(errorCode);
                    }
                    return;
                case 40004002:
                case 40004005:
                case 40004012:
                    // These three codes show their own message only if the user did not cancel and
                    // Bluetooth is on; for example 40004005 with Bluetooth off shows the scanning
                    // text instead.
                    if (!CarConnectManager.this.isUserCancelled && LocalDeviceManager.getInstance().isBtEnabled()) {
                        messageResId = ErrorMessageMapper.getStringResId(errorCode);
                    } else {
                        messageResId = R.string.icce_connect_state_scanning;
                    }
                    break;
                default:
                    messageResId = ErrorMessageMapper.getStringResId(errorCode);
                    break;
            }
            // Reset here so a cancel affects only the one error toast that follows it.
            CarConnectManager.this.isUserCancelled = false;
            int toastResId = messageResId;
            AppExecutors.getInstance().getMainHandler().post(() -> showErrorToast(toastResId));
        }

        @Override
        public void onConnEstablished() {
            // All three flags are cleared; because isDeviceReady becomes false, a later
            // onDisConnected will not push the view back to state 0 unless a ready state is shown
            // again.
            AppExecutors.getInstance().getMainHandler().post(() -> showConnectedToast());
            CarConnectManager.this.isStartPending = false;
            CarConnectManager.this.isDeviceReady = false;
            CarConnectManager.this.isUserCancelled = false;
            if (CarConnectManager.this.viewFactory != null) {
                CarConnectManager.this.viewFactory.setConnectState(6);
            }
        }

        @Override
        public void onConnInitialized(BaseDevice baseDevice) {
            LogUtil.logInfo("IcceConnectViewManager: ", "onConnInitialized: " + baseDevice);
            // Only ICCE AutoDevices are handled, and only while the ICCE feature preference is on;
            // anything else is ignored.
            if ((baseDevice instanceof AutoDevice) && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE && PrefManager.getBooleanPref(HonorAutoApplication.getAppContext(), PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)) {
                CarConnectManager.this.device = (AutoDevice) baseDevice;
                // A stored trusted record, looked up by id or by name, is merged into the new
                // device.
                AutoDevice trustDeviceFromDb = CarConnectManager.this.getTrustDeviceFromDb(baseDevice.getDeviceId(), baseDevice.getDeviceName());
                if (trustDeviceFromDb != null) {
                    CarConnectManager.this.device.updateFromAutoInfo(trustDeviceFromDb);
                }
                // With the preferred-protocol preference at 1, the device is still recorded but no
                // state is set and no dialog opens.
                if (PrefManager.getIntPref(HonorAutoApplication.getAppContext(), PrefType.PREF_USER_PREFER_PROTOCOL) == 1) {
                    return;
                }
                if (CarConnectManager.this.viewFactory != null) {
                    // isDeviceReady is set only together with a shown state; the dialog below
                    // opens even without a view factory.
                    CarConnectManager.this.viewFactory.setConnectState(1);
                    CarConnectManager.this.isDeviceReady = true;
                }
                startDialogActivity();
            }
        }

        @Override
        public void onConnStarted() {
            if (CarConnectManager.this.device == null) {
                return;
            }
            // State 4 is shown only when the start came from a user-response request.
            if (CarConnectManager.this.viewFactory != null && CarConnectManager.this.isStartPending) {
                CarConnectManager.this.viewFactory.setConnectState(4);
            }
            HonorAutoProviderOperate.getInstance().setProtocolType(ProtocolManager.ProtocolType.ICCE);
            LogUtil.logInfo("IcceConnectViewManager: ", "onConnStarted mode=" + CarConnectManager.this.device.getUserPreferredDesktopMode());
            // Tests bit value 2 of the preferred desktop mode: mode 3 (binary 11) initializes
            // desktop fusion, mode 1 does not.
            if ((CarConnectManager.this.device.getUserPreferredDesktopMode() & 2) != 0) {
                DesktopFusionManager.getInstance().init(HonorAutoApplication.getAppContext());
                CarConnectManager.this.isModeSwitching = true;
            }
        }

        @Override
        public void onDisConnected() {
            // Returns the view to state 0 only if it was moved to a ready state earlier.
            if (CarConnectManager.this.viewFactory != null && CarConnectManager.this.isDeviceReady) {
                CarConnectManager.this.viewFactory.setConnectState(0);
            }
            CarConnectManager.this.isDeviceReady = false;
            CarConnectManager.this.isUserCancelled = false;
            CarConnectManager.this.isStartPending = false;
            // Clearing the device makes later onConnStarted calls return early and makes
            // onPinCodeRequired reject pairing.
            CarConnectManager.this.device = null;
            if (CarConnectManager.this.isModeSwitching) {
                DesktopFusionManager.getInstance().deInit();
                CarConnectManager.this.isModeSwitching = false;
            }
            LogUtil.logInfo("IcceConnectViewManager: ", "onDisConnected: ");
        }

        @Override
        public void onPinCodeRequired() {
            LogUtil.logInfo("IcceConnectViewManager: ", "onPinCodeRequired mDevice=" + CarConnectManager.this.device);
            // Without a recorded device the pairing request is answered with false through the
            // global response.
            if (CarConnectManager.this.device == null) {
                HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                return;
            }
            // Resetting this to 0 stops onConnError from suppressing later errors.
            PrefManager.putIntPref(HonorAutoApplication.getAppContext(), PrefType.PREF_USER_OPERATION, 0);
            if (CarConnectManager.this.viewFactory != null) {
                CarConnectManager.this.viewFactory.setConnectState(3);
                CarConnectManager.this.isDeviceReady = true;
            }
            startDialogActivity();
        }

        @Override
        public void onUserResponseRequired(BaseDevice baseDevice) {
            LogUtil.logInfo("IcceConnectViewManager: ", "onUserResponseRequired: " + baseDevice);
            if ((baseDevice instanceof AutoDevice) && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE && PrefManager.getBooleanPref(HonorAutoApplication.getAppContext(), PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)) {
                CarConnectManager.this.device = (AutoDevice) baseDevice;
                // Marks the start as pending so onConnStarted will show state 4.
                CarConnectManager.this.isStartPending = true;
                if (CarConnectManager.this.viewFactory != null) {
                    CarConnectManager.this.viewFactory.setConnectState(2);
                    CarConnectManager.this.isDeviceReady = true;
                }
                startDialogActivity();
            }
        }
    };

    /**
     * Double-checked locking on the volatile field creates the single manager lazily.
     */
    public static CarConnectManager getInstance() {
        if (instance == null) {
            synchronized (CarConnectManager.class) {
                if (instance == null) {
                    instance = new CarConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks one of three toasts: abnormal connection when there is no device or no connection
     * (also setting isUserCancelled), otherwise a failure naming the device key, or the
     * unknown-device string if the key is empty.
     */
    private void showConnectError(BaseDevice baseDevice, Context context) {
        String message;
        if (baseDevice == null || !HonorAutoDeviceManager.getInstance().isConnectedState()) {
            this.isUserCancelled = true;
            message = context.getString(R.string.toast_connection_abnormal);
        } else if (TextUtils.isEmpty(baseDevice.getDeviceKey())) {
            message = context.getString(R.string.toast_connection_failed, context.getString(R.string.device_unknown));
        } else {
            message = context.getString(R.string.toast_connection_failed, baseDevice.getDeviceKey());
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void startConnect() {
        this.started = true;
        HonorAutoDeviceManager.getInstance().disconnectByUser(this.device, this.disConnectCallback);
    }

    /**
     * Looks up by id when one is given and falls back to the name as a key; returns null when both
     * are empty or the stored record is not an AutoDevice.
     */
    @Nullable
    public final AutoDevice getTrustDeviceFromDb(String deviceId, String deviceName) {
        BaseDevice storedDevice;
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceName)) {
            return null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            storedDevice = DataBaseUtil.findDeviceByKey(HonorAutoApplication.getAppContext(), deviceName);
        } else {
            storedDevice = DataBaseUtil.findDeviceById(HonorAutoApplication.getAppContext(), deviceId);
        }
        if (!(storedDevice instanceof AutoDevice)) {
            return null;
        }
        LogUtil.logInfo("IcceConnectViewManager: ", "getTrustDeviceFromDb device = " + storedDevice);
        return (AutoDevice) storedDevice;
    }

    public void onDeviceFound(BaseDevice baseDevice, CarConnectViewFactory carConnectViewFactory) {
        if (!(baseDevice instanceof AutoDevice)) {
            return;
        }
        // A second device is refused with cancel signal 13 while connected, unless its retry count
        // is 4, which lets it through.
        if (HonorAutoDeviceManager.getInstance().isConnectedState() && baseDevice.getRetryCount() != 4) {
            LogUtil.logWarn("IcceConnectViewManager: ", "device is already connected, do nothing.");
            HonorAutoDeviceManager.getInstance().cancelSignal(baseDevice, 13);
            return;
        }
        // Each accepted device replaces the view factory used by all later callback events.
        this.viewFactory = carConnectViewFactory;
        baseDevice.setUserDisConnected(this.started);
        // Non-P2P devices get retry count 3; P2P devices keep 4 or 1, otherwise get 5 in session
        // state 5 and 2 in any other state, so P2P with count 0 and session 5 ends at 5.
        if (baseDevice.getConnectType() != ConnectType.ICCE_BLE_P2P) {
            baseDevice.setRetryCount(3);
        } else {
            int retryCount = baseDevice.getRetryCount();
            LogUtil.logInfo("IcceConnectViewManager: ", "onDeviceFound discoveryType= " + retryCount);
            if (retryCount != 4 && retryCount != 1) {
                if (baseDevice.getSessionState() == 5) {
                    baseDevice.setRetryCount(5);
                } else {
                    baseDevice.setRetryCount(2);
                }
            }
        }
        Context appContext = HonorAutoApplication.getAppContext();
        DesktopConfigManager.getInstance().initializeUserDesktopMode(baseDevice, appContext);
        int prepareConnect = HonorAutoDeviceManager.getInstance().prepareConnect(baseDevice, this.connectCallback);
        // A non-zero result cancels with signal 13 and posts an error toast built from the
        // manager's current device, not from the found one.
        if (prepareConnect != 0) {
            HonorAutoDeviceManager.getInstance().cancelSignal(baseDevice, 13);
            BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            AppExecutors.getInstance().getMainHandler().post(() -> showConnectError(currentDevice, appContext));
        }
        LogUtil.logInfo("IcceConnectViewManager: ", "onDeviceFound sessionId:" + prepareConnect);
    }
}
