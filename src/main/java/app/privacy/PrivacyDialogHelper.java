/*
 * Places a privacy agreement in front of a GaldeRa device connection. init stores the device and
 * registers a connect-state listener, a USB-state callback and an app-change callback. When the
 * watched package is added, showPrivacyOrConnect either starts the connection at once, if the
 * agreement preference is set, or opens PrivacyDialogActivity. handlePrivacyResult then starts or
 * cancels the connection. The fields device and connectState tie the listeners together: a USB
 * removal while connectState is still 0 cancels the pending connect and clears device, and a
 * nonzero state unregisters the state and USB listeners.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;

import galdera.connect.GaldeRaConnectViewManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.connect.dialog.PrivacyDialogActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * For displaying privacy dialog.
 */
public class PrivacyDialogHelper {
    private static final String TAG = "PrivacyDialogHelper: ";

    /**
     * volatile is what makes the double-checked locking in getInstance work, so other threads
     * never see a partly built instance.
     */
    public static volatile PrivacyDialogHelper instance;

    public Context context;

    public BaseDevice device;

    // stays 0 until a connect state change is reported
    public int connectState = 0;

    /**
     * Only setUserAgreed and getUserAgreed touch this. showPrivacyOrConnect decides from the
     * stored preference instead.
     */
    public boolean userAgreed = false;

    // Listen for USB plugs and unplugs
    public final LocalStatusCallBack usbStateCallback = new LocalStatusCallBack() {
        @Override
        public void onUsbStateChanged(boolean isUsbDevice, boolean isAccessory) {
            // Only a removal event for a pending GaldeRa device goes further. A USB attach, a
            // missing device or another protocol is just logged.
            if (isUsbDevice || device == null
                    || device.getProtocolType() != ProtocolManager.ProtocolType.GALDERA) {
                LogUtil.logWarn(TAG, "onUsbStateChanged isConnected= " + isUsbDevice);
                return;
            }
            // Only USB connections over ADB or AOA are cancelled, and only while no connect state
            // has been reported yet.
            ConnectType connectType = device.getConnectType();
            if (connectState == 0
                    && (connectType == ConnectType.GALDERA_USB_ADB
                    || connectType == ConnectType.GALDERA_USB_AOA)) {
                LogUtil.logInfo(TAG, "usb is disconnected, set auto is null.");
                GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(device, true);
                // With device cleared, a later showPrivacyOrConnect logs a warning and returns
                // without connecting.
                device = null;
            }
        }
    };

    // callback for package change application
    public final PackageUtil.OnAppsChangedCallbackCompat appsChangedCallback =
            new PackageUtil.OnAppsChangedCallbackCompat() {
                @Override
                public void onPackageAdded(String packageName, UserHandle user) {
                    LogUtil.logInfo(TAG, "onPackageAdded pack= " + packageName);
                    // The callback removes itself after the first match, so the check runs once
                    // per init call even if the package is added again.
                    if ("com.baidu.galdera.honor".equals(packageName)) {
                        showPrivacyOrConnect();
                        PackageUtil.getInstance(context).removeAppsChangedCallback(this);
                    }
                }

                @Override
                public void onPackageChanged(String packageName, UserHandle user) {}

                @Override
                public void onPackageRemoved(String packageName, UserHandle user) {}
            };

    // connect state change listener
    public final DeviceConnectStateListener connectStateListener =
            new DeviceConnectStateListener() {
                @Override
                public void onStateChange(String address, int transportType, int state, String extra) {
                    // Every reported state is stored, including 0. A state of 0 leaves the
                    // listeners registered, so USB removal can still cancel the connect.
                    connectState = state;
                    if (connectState != 0) {
                        // once a state is reported, the listeners are no longer needed
                        LocalDeviceManager.getInstance().removeListener(usbStateCallback);
                        HonorAutoDeviceManager.getInstance()
                                .unregisterStateListener(this, ProtocolManager.ProtocolType.GALDERA);
                    }
                }
            };

    public PrivacyDialogHelper() {}

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static PrivacyDialogHelper getInstance() {
        if (instance == null) {
            synchronized (PrivacyDialogHelper.class) {
                if (instance == null) {
                    instance = new PrivacyDialogHelper();
                }
            }
        }
        return instance;
    }

    public boolean getUserAgreed() {
        return userAgreed;
    }

    public void setUserAgreed(boolean isAgreed) {
        userAgreed = isAgreed;
    }

    /**
     * After the user agree or reject the mandate, proceed to the next operation.
     *
     * @param device the device to connect or cancel
     * @param isAgreed whether or not user agree.
     */
    public void handlePrivacyResult(BaseDevice device, boolean isAgreed) {
        LogUtil.logInfo(TAG, "handlePrivacyResult isUserAgreed=" + isAgreed);
        if (isAgreed) {
            // No device argument is passed on agreement; the connect view manager starts its own
            // pending connection.
            GaldeRaConnectViewManager.getInstance().startConnect();
        } else {
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(device, true);
        }
    }

    /**
     * Start dealing with privacy authorization for the device.
     *
     * @param device BaseDevice
     */
    public void init(BaseDevice device) {
        // init has to run before showPrivacyOrConnect can do anything, because it sets both the
        // context used to start the dialog and the device that is checked for null.
        context = GaldeRaManager.getAppContext();
        this.device = device;
        HonorAutoDeviceManager.getInstance()
                .registerStateListener(connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        LocalDeviceManager.getInstance().addListener(usbStateCallback);
        PackageUtil.getInstance(context).addAppsChangedCallback(appsChangedCallback);
    }

    public final void showPrivacyOrConnect() {
        if (device == null) {
            LogUtil.logWarn(TAG, "no need to start connect.");
            return;
        }
        // The agreement preference is read through the app context, so a choice saved earlier
        // skips the dialog.
        boolean hasAgreed =
            PrefManager.getBooleanPref(
                GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED);
        if (hasAgreed) {
            handlePrivacyResult(device, true);
        } else {
            Intent intent = new Intent(context, PrivacyDialogActivity.class);
            // The context here comes from GaldeRaManager.getAppContext rather than an Activity,
            // and starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("autoinfo", device);
            intent.putExtra("isUsbFirstConnect", false);
            context.startActivity(intent);
        }
    }
}
