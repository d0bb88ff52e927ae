/*
 * Keeps an in-memory view of car devices known to two device services and reports each change to
 * registered listeners as an integer state code. init creates a handler thread and a
 * DeviceManager, then binds the device monitor client, which verifyDevice uses for PIN checks, and
 * connects the profile manager, which is used for lookups, sync, registration and deletion. When
 * the profile service is ready, the observers are registered and syncProfileDevices rebuilds
 * mDevices, mDevicesOnline and mCarDeviceOnline, which observer events then patch. A car coming
 * online after a PIN check triggers proxyRegister on the handler thread.
 */
package app.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AccountUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.adapter.ProxyCallback;
import com.hihonor.autoservice.framework.capabilitymgmt.profile.DeviceProfileListener;
import com.hihonor.autoservice.framework.capabilitymgmt.profile.ProfileCallback;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.DeviceProductType;
import com.hihonor.devicemanager.OnlineStatus;
import com.hihonor.devicemanager.ProductModel;
import com.hihonor.devicemanager.PropertyModel;
import com.hihonor.devicemanager.ServiceModel;
import com.hihonor.devicemanager.observer.DeviceAccountLoginReadyObserver;
import com.hihonor.devicemanager.observer.DeviceBindStateObserver;
import com.hihonor.devicemanager.observer.DeviceObserver;
import com.hihonor.hwddmp.deviceinfo.BasicInfo;
import com.hihonor.hwddmp.deviceinfo.VerifyCallback;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;

import app.prefs.PrefManager;
import datareport2.SmartCabinDataReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MagicLinkAdapter {

    private static final String TAG = "MagicLinkAdapter: ";
    /**
     * The singleton holds mContext, hence the lint suppression. The field is volatile so the
     * double-checked lock in getInstance never hands out a partly constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile MagicLinkAdapter sInstance;

    /**
     * True from the profile manager's onConnect until onDisconnect or release. While it is set,
     * initProfileManagerService returns without connecting.
     */
    public boolean mIsProfileManagerServiceConnected = false;
    /**
     * Set only in onServiceReady. While it is false, syncProfileDevices clears the lists and asks
     * for a reconnect instead of querying.
     */
    public boolean mIsProfileServiceReady = false;
    /**
     * Counts connect attempts since the last onConnect. initProfileManagerService allows one, so a
     * second call before the service answers is ignored.
     */
    public int mProfileManagerConnectCount = 0;

    /**
     * Set and cleared by the device monitor connection listener. verifyDevice refuses to start
     * while it is false.
     */
    public boolean mIsDevMgrServiceConnected;
    /**
     * Same one-attempt gate as mProfileManagerConnectCount, but for the device monitor. It is
     * reset to 0 by onServiceConnected and release.
     */
    public int mDevMgrConnectCount = 0;
    public int mRetryCount = 0;

    // mapping node id to retry count
    public final Map<String, Integer> mRetryCountMap = new HashMap<>();
    /**
     * Makes init a no-op until release or the profile manager's onDisconnect resets it.
     */
    public boolean mIsInitiated = false;
    /**
     * Receivers of notifyDeviceStateChanged. addDeviceProfileListener keeps the list free of
     * duplicates.
     */
    public final ArrayList<DeviceProfileListener> mDeviceProfileListeners = new ArrayList<>();

    /**
     * The last code passed to notifyDeviceStateChanged, -1 before the first one. It is kept even
     * when no listener is registered, so addDeviceProfileListener can replay it.
     */
    public int mState = -1;
    /**
     * Allows only one deleteDevice request at a time. Every exit path of deleteDevice and both of
     * its callbacks clear it again, except the early return for an empty deviceId, which never
     * sets it.
     */
    public boolean mIsUnBindInProgress = false;
    /**
     * Set by init and nulled by release. It is used for the account checks, the first-run
     * preference and the package name passed to PIN verification.
     */
    public Context mContext;
    public DeviceManager mDeviceManager;
    public com.hihonor.hwddmp.client.DeviceManager mDevMgr;

    /**
     * The most recent online car. onDeviceOnline overwrites it, and in syncProfileDevices the last
     * online device in the returned list wins. It is nulled on a matching offline event, a resync,
     * a disconnect or release.
     */
    public MagicLinkDevice mCarDeviceOnline;
    /**
     * Online subset of the known cars. Entries are removed by onDeviceOffline and the whole list
     * is emptied by syncProfileDevices and onDisconnect.
     */
    public final List<BaseDevice> mDevicesOnline = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so the loops over mDevices iterate a snapshot and may add or remove entries
     * while iterating. mDevicesOnline is copy-on-write as well.
     */
    public final CopyOnWriteArrayList<BaseDevice> mDevices = new CopyOnWriteArrayList<>();
    /**
     * Handler on the "ProfileManagerThread" created in init. handleDeviceVerified posts the first
     * proxyRegister call to it.
     */
    public ProfileHandler mProxyRegisterHandler;

    /**
     * Receivers of PIN verification results from both VerifyCallback stubs. There is no duplicate
     * check, so adding the same callback twice delivers each result twice.
     */
    public final ArrayList<ProxyCallback> mProxyCallbacks = new ArrayList<>();

    // Pending verification device.
    public volatile Pair<BaseDevice, Boolean> mVerifyingDevicePair;
    /**
     * Written by both verify-pass callbacks; it becomes "" when the pass arrives without
     * BasicInfo.
     */
    public String mNodeId = "";

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static MagicLinkAdapter getInstance() {
        if (sInstance == null) {
            synchronized (MagicLinkAdapter.class) {
                if (sInstance == null) {
                    sInstance = new MagicLinkAdapter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Callback for the unbound-device path of verifyDevice, where mVerifyingDevicePair.second is
     * true. A pass does not clear the pending pair; handleDeviceVerified consumes it when the
     * verified car comes online.
     */
    public final VerifyCallback mVerifyCallback = new VerifyCallback.Stub() {
        @Override
        public void onDeviceVerifyPass(BasicInfo basicInfo) {
            mNodeId = (basicInfo != null) ? basicInfo.getNodeId() : "";
            LogUtil.logInfo(TAG,
                "verify device pass basic info name:" + ((basicInfo != null)
                    ? basicInfo.getDeviceName() : "null") + ",nodeId:"
                    + StringUtils.maskMiddle(mNodeId));
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.COMPLETE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber());
            // The data report above is sent even without BasicInfo, but the proxy callbacks are
            // only told when a node id is available to pass on.
            if (basicInfo != null) {
                for (ProxyCallback cb : mProxyCallbacks) {
                    cb.onDeviceVerifyPass(basicInfo.getNodeId());
                }
            }
        }

        @Override
        public void onDeviceVerifyFail(String reason) {
            LogUtil.logInfo(TAG, "verify device failed reason=" + reason);
            // Clearing the pending pair on failure stops a later online event for the same car
            // from being treated as a fresh verification and triggering proxy registration.
            mVerifyingDevicePair = null;
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.COMPLETE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.ERROR_UNKNOWN_REASON.toNumber());
            for (ProxyCallback cb : mProxyCallbacks) {
                cb.onDeviceVerifyFail(reason);
            }
        }
    };
    /**
     * Callback for the bound, access-mode-3 path of verifyDevice, where
     * mVerifyingDevicePair.second is false. Because that flag is false, handleDeviceVerified never
     * starts proxy registration for devices verified through this path.
     */
    public final VerifyCallback mNegotiateVerifyCallback = new VerifyCallback.Stub() {
        @Override
        public void onDeviceVerifyPass(BasicInfo basicInfo) {
            mNodeId = (basicInfo != null) ? basicInfo.getNodeId() : "";
            LogUtil.logInfo(TAG,
                "negotiate, device pass basic info name:" + ((basicInfo != null)
                    ? basicInfo.getDeviceName() : "null") + ",nodeId:"
                    + StringUtils.maskMiddle(mNodeId));
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.COMPLETE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber());
            if (basicInfo != null) {
                for (ProxyCallback cb : mProxyCallbacks) {
                    cb.onDeviceVerifyPass(basicInfo.getNodeId());
                }
            }
        }

        @Override
        public void onDeviceVerifyFail(String reason) {
            LogUtil.logInfo(TAG, "negotiate, verify device failed reason=" + reason);
            mVerifyingDevicePair = null;
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.COMPLETE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.ERROR_UNKNOWN_REASON.toNumber());
            for (ProxyCallback cb : mProxyCallbacks) {
                // The failure reason is not forwarded. Every listener receives the fixed string
                // "ERROR_RETRY_WITH_PIN", whatever the service reported.
                cb.onDeviceVerifyFail("ERROR_RETRY_WITH_PIN");
            }
        }
    };

    /**
     * Undoes init: it notifies listeners about the online car, detaches the observers from the
     * profile manager, unbinds the device monitor and stops the handler thread. It then resets the
     * connect counters and mIsInitiated so a later init starts from scratch. mDevices and
     * mDevicesOnline are left as they are.
     */
    public void release() {
        LogUtil.logInfo(TAG, "deInit...");
        // Listeners get code 0 for the current car before the reference is dropped, so they see
        // the same code onDeviceOffline sends.
        if (mCarDeviceOnline != null) {
            notifyDeviceStateChanged(0, mCarDeviceOnline.getDeviceId(),
                    mCarDeviceOnline);
            mCarDeviceOnline = null;
        }
        // The three observers registered in onServiceReady are handed back to the manager here. A
        // DeviceException skips the disconnect log, but the fields are still reset below.
        if (mDeviceManager != null) {
            try {
                mDeviceManager.D0(mDeviceObserver);
                mDeviceManager.C0(mDeviceBindStateObserver);
                mDeviceManager.B0(mDeviceAccountLoginReadyObserver);
                LogUtil.logInfo(TAG, "disconnect device manager result= " + mDeviceManager.G());
            } catch (DeviceException e) {
                LogUtil.logError(TAG, "unregisterDeviceObserver error.");
            }
        }
        mIsProfileManagerServiceConnected = false;
        mIsProfileServiceReady = false;
        mDeviceManager = null;
        if (mDevMgr != null) {
            mDevMgr.unbindService();
            LogUtil.logInfo(TAG, "unbind dev monitor.");
            mDevMgr = null;
        }
        mIsDevMgrServiceConnected = false;
        if (mProxyRegisterHandler != null) {
            // quitSafely lets messages that are already due, such as a posted proxyRegisterLater,
            // run before the looper stops.
            mProxyRegisterHandler.getLooper().quitSafely();
        }
        mProxyRegisterHandler = null;
        mProfileManagerConnectCount = 0;
        mDevMgrConnectCount = 0;
        mIsInitiated = false;
        mContext = null;
    }

    /**
     * Deletes the car devices known to the profile device manager.
     */
    public void deleteCarDevices() {
        // Does nothing until init has created the profile manager. Failures are only logged, so
        // the caller cannot tell whether anything was deleted.
        if (mDeviceManager == null) {
            return;
        }
        try {
            LogUtil.logInfo(TAG, "to delete magiclink car devices");
            mDeviceManager.F(DeviceProductType.Car.ordinal());
        } catch (DeviceException e) {
            LogUtil.logInfo(TAG, "to delete magiclink car devices has exception.");
        }
    }

    /**
     * Runs once per install. The preference is set to false right after deleteCarDevices, even if
     * that call returned early because the manager was null.
     */
    public final void clearCarDevicesOnFirstRun(Context context) {
        boolean isFirstRun = PrefManager.getBooleanPref(context, PrefType.PREF_APP_FIRST_RUN);
        LogUtil.logInfo(TAG, "check if autoapp is started for the first time, " + isFirstRun);
        if (isFirstRun) {
            deleteCarDevices();
            PrefManager.putBooleanPref(context, PrefType.PREF_APP_FIRST_RUN, false);
        }
    }

    /**
     * Sends a JSON string such as {"devType":"CAR","enableNetworkFlag":true} to the profile
     * manager. The integer result is only logged, and nothing happens before init.
     */
    public void enableDeviceNetworking(boolean isEnable) {
        try {
            if (mDeviceManager != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devType", "CAR");
                jsonObject.put("enableNetworkFlag", isEnable);
                int result = mDeviceManager.A0(jsonObject.toString());
                LogUtil.logDebug(TAG, "enableDeviceNetworking jsonObject: " + jsonObject + " result: " + result);
            }
        } catch (DeviceException e) {
            LogUtil.logError(TAG, "enableDeviceNetworking DeviceException.");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "enableDeviceNetworking JSONException.");
        }
    }

    /**
     * Returns the live copy-on-write list, not a copy, so callers see later changes and their own
     * changes affect the adapter.
     */
    public List<BaseDevice> getDeviceList() {
        return mDevices;
    }

    /**
     * Linear search over mDevices that only considers MagicLinkDevice entries and compares device
     * ids. It returns the first match, or null when nothing matches or deviceId is null and no
     * device id is null.
     */
    @Nullable
    public final BaseDevice findDevice(String deviceId) {
        for (BaseDevice device : mDevices) {
            if (device instanceof MagicLinkDevice) {
                if (TextUtils.equals(deviceId, device.getDeviceId())) {
                    return device;
                }
            }
        }
        return null;
    }

    public MagicLinkDevice getCarDevice() {
        return mCarDeviceOnline;
    }

    /**
     * Returns the default value of the "pinMode" property under the "baseInfo" service of the
     * product model, or -1 when productId is empty, the model is missing or no such property
     * exists.
     */
    public int getPinMode(String productId) {
        if (StringUtils.isNullOrEmpty(productId)) {
            LogUtil.logInfo(TAG, "productId is null, return");
            return -1;
        }
        ProductModel productModel = getProductModel(productId);
        if (productModel == null) {
            LogUtil.logInfo(TAG, "productModel is null, return");
            return -1;
        }
        // Every service with id "baseInfo" is searched, and the first "pinMode" property found
        // wins. For example, a model whose baseInfo service lists pinMode with default 2 yields 2.
        for (ServiceModel serviceModel : productModel.getServiceModelList()) {
            if ("baseInfo".equals(serviceModel.getServiceId())) {
                for (PropertyModel propertyModel : serviceModel.getPropertyModelList()) {
                    if ("pinMode".equals(propertyModel.getPropertyId())) {
                        return (Integer) propertyModel.getDefaultValue();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns null both when init has not run and when the lookup throws, so callers cannot tell
     * these two cases apart.
     */
    @Nullable
    public final ProductModel getProductModel(String productId) {
        LogUtil.logDebug(TAG, "get product model product id:" + productId);
        if (mDeviceManager == null) {
            LogUtil.logWarn(TAG, "get product model failed, because profile dev manager is null.");
            return null;
        }
        try {
            return mDeviceManager.S(productId);
        } catch (DeviceException e) {
            LogUtil.logError(TAG, "get product model has dev exception :" + e);
            return null;
        }
    }

    /**
     * The order matters: mContext must be set before both init helpers because they check the
     * account with it, and mDeviceManager must exist before initProfileManagerService uses it.
     * mIsInitiated is set last, even if one or both helpers returned early because no account is
     * logged in.
     */
    public void init(Context context) {
        if (mIsInitiated) {
            LogUtil.logDebug(TAG, "has init return.");
            return;
        }
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null, init failed");
            return;
        }
        mContext = context;
        // The handler thread is created only once and kept across re-inits; release is what stops
        // it and nulls the field.
        if (mProxyRegisterHandler == null) {
            HandlerThread thread = new HandlerThread("ProfileManagerThread");
            thread.start();
            mProxyRegisterHandler = new ProfileHandler(thread.getLooper());
        }
        // init magicLink device Manager
        mDeviceManager = new DeviceManager(context);
        // start device monitor service
        initDeviceMonitor();
        // start magicLink device manager service
        initProfileManagerService();
        mIsInitiated = true;
    }

    /**
     * Creates the client once, then binds it unless it is already connected or a bind is already
     * pending. Without a logged-in account nothing is created or bound.
     */
    public final void initDeviceMonitor() {
        LogUtil.logInfo(TAG, "init device monitor service");
        if (!AccountUtil.hasLoggedAccount(mContext)) {
            LogUtil.logWarn(TAG, "init device monitor service, not honor account logged, return.");
            return;
        }
        if (mDevMgr == null) {
            LogUtil.logInfo(TAG, "create device monitor manager");
            mDevMgr = new com.hihonor.hwddmp.client.DeviceManager(mContext,
                new com.hihonor.hwddmp.client.DeviceManager.ServiceConnectionListener() {
                    @Override
                    public void onServiceConnected() {
                        LogUtil.logInfo(TAG, "dev monitor service connected");
                        // Resetting the counter here is what allows onServiceDisconnected to
                        // rebind through initDeviceMonitor. Without the reset, the pending-bind
                        // check below would block the rebind.
                        mIsDevMgrServiceConnected = true;
                        mDevMgrConnectCount = 0;
                    }

                    @Override
                    public void onServiceDisconnected() {
                        LogUtil.logInfo(TAG, "dev monitor service disconnected");
                        // The flag is cleared before the rebind so initDeviceMonitor does not stop
                        // at its already-connected check.
                        mIsDevMgrServiceConnected = false;
                        // try to bind the device monitor service again
                        initDeviceMonitor();
                    }
                });
        }
        if (mIsDevMgrServiceConnected) {
            LogUtil.logInfo(TAG, "dev monitor service already connected.");
            return;
        }
        // One bind per connect cycle: the first call raises the count to 1, and later calls return
        // here until onServiceConnected or release resets it to 0. If the bind never connects, no
        // further bind is attempted until then.
        if (mDevMgrConnectCount > 0) {
            LogUtil.logWarn(TAG, "dev monitor service has retry connect.");
            return;
        }
        mDevMgrConnectCount++;
        try {
            LogUtil.logInfo(TAG, "bind device monitor service");
            mDevMgr.bindService();
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "failed to bind dev monitor:" + e.getMessage());
        }
    }

    /**
     * Same one-attempt gate as initDeviceMonitor. mServiceConnectCallback reports the connection
     * and mServiceReadyCallback reports readiness, which triggers observer registration and the
     * first sync.
     */
    public final void initProfileManagerService() {
        LogUtil.logDebug(TAG, "init profile manager service.");
        if (!AccountUtil.hasLoggedAccount(mContext)) {
            LogUtil.logWarn(TAG, "init profile manager service, not honor account logged, return.");
            return;
        }
        if (mIsProfileManagerServiceConnected) {
            LogUtil.logWarn(TAG, "profile dev manager has connected");
            return;
        }
        if (mProfileManagerConnectCount > 0) {
            LogUtil.logWarn(TAG, "profile dev manager has retry connect");
            return;
        }
        mProfileManagerConnectCount++;
        mDeviceManager.D(mServiceConnectCallback, mServiceReadyCallback);
    }

    /**
     * Connection callbacks for the profile manager that init and initProfileManagerService pass
     * in.
     */
    public final DeviceManager.ServiceConnectCallback mServiceConnectCallback = new DeviceManager.ServiceConnectCallback() {
        @Override
        public void onConnect() {
            LogUtil.logInfo(TAG, "profile device Manager connect success");
            mIsProfileManagerServiceConnected = true;
            // Resetting the count lets onDisconnect reconnect later. Clearing mRetryCountMap drops
            // retry state from any earlier connection.
            mProfileManagerConnectCount = 0;
            mRetryCountMap.clear();
        }

        @Override
        public void onDisconnect() {
            LogUtil.logInfo(TAG, "profile device Manager disconnect");
            // Both flags drop here, so syncProfileDevices will refuse to query until
            // onServiceReady fires again.
            mIsProfileManagerServiceConnected = false;
            mIsProfileServiceReady = false;
            // Listeners get code 0 for the online car before the lists are emptied, matching what
            // onDeviceOffline would send.
            if (mCarDeviceOnline != null) {
                notifyDeviceStateChanged(0, mCarDeviceOnline.getDeviceId(),
                        mCarDeviceOnline);
            }
            mDevicesOnline.clear();
            mDevices.clear();
            mRetryCountMap.clear();
            mCarDeviceOnline = null;
            // Resetting mIsInitiated lets a later init call build a fresh DeviceManager. The
            // reconnect below reuses the current one; it passes the gate because onConnect reset
            // the count to 0.
            mIsInitiated = false;
            // try to connect the profile manager service again
            initProfileManagerService();
        }
    };

    /**
     * Runs after the profile service signals readiness. mIsProfileServiceReady is set first
     * because syncProfileDevices checks it.
     */
    public final DeviceManager.ServiceReadyCallback mServiceReadyCallback = new DeviceManager.ServiceReadyCallback() {
        @Override
        public void onServiceReady() {
            mIsProfileServiceReady = true;
            LogUtil.logInfo(TAG, "profile dev manager service is ready.");
            try {
                // The first-run cleanup and the device sync run on the compute executor, in order,
                // while this thread goes on to register the observers. A first-run deletion
                // therefore happens before the sync reads the device list.
                AppExecutors.getInstance().executeCompute(() -> {
                    clearCarDevicesOnFirstRun(mContext);
                    syncProfileDevices();
                });
                mDeviceManager.w0(mDeviceObserver);
                mDeviceManager.v0(mDeviceBindStateObserver);
                mDeviceManager.u0(mDeviceAccountLoginReadyObserver);
            } catch (DeviceException e) {
                LogUtil.logError(TAG, "profile dev manager register device observer error!");
            }
        }
    };

    /**
     * Observer for device online, update, offline, register and unregister events. Each handler
     * ignores non-car devices and updates mCarDeviceOnline, mDevicesOnline or mDevices before
     * notifying listeners.
     */
    public final DeviceObserver mDeviceObserver = new DeviceObserver() {
        @Override
        public void onDeviceOnline(String nodeId, String cloudId) {
            LogUtil.logInfo(TAG, "device online nodeId:" + StringUtils.maskMiddle(nodeId)
                + ",cloudId:" + StringUtils.maskMiddle(cloudId));
            // An empty or null node id stops the handler before any lookup.
            if (TextUtils.isEmpty(nodeId)) {
                LogUtil.logWarn(TAG, "device online nodeId is null.");
                return;
            }
            if (mDeviceManager == null) {
                LogUtil.logWarn(TAG, "device online profile device manager is null.");
                return;
            }
            try {
                Device device = mDeviceManager.K(nodeId);
                if (device == null) {
                    LogUtil.logError(TAG, "device online device is null");
                    return;
                }
                DeviceProductType productType = device.getProductType();
                LogUtil.logDebug(TAG, "device online device type is " + productType);
                // Only Car devices are tracked; any other product type is ignored without a log.
                if (productType != DeviceProductType.Car) {
                    return;
                }
                // A new online car replaces mCarDeviceOnline. It is added to mDevicesOnline
                // without checking for an entry that is already there.
                mCarDeviceOnline = new MagicLinkDevice(device);
                mDevicesOnline.add(mCarDeviceOnline);
                notifyDeviceStateChanged(1, mCarDeviceOnline.getDeviceId(),
                        mCarDeviceOnline);
                // The third argument receives the device name. handleDeviceVerified compares it
                // with the name of the device pending verification to decide whether this online
                // event follows a PIN check.
                handleDeviceVerified(nodeId, mCarDeviceOnline.getDeviceId(), mCarDeviceOnline.getDeviceName());
            } catch (DeviceException e) {
                LogUtil.logWarn(TAG, "device online has device exception error!");
            }
        }

        // Sends code 2 only when the updated node is the current online car, matched by comparing
        // nodeId with that car's hardware address. Updates for other cars are dropped.
        @Override
        public void onDeviceUpdated(String nodeId, String cloudId) {
            LogUtil.logInfo(TAG, "device update");
            if (TextUtils.isEmpty(nodeId)) {
                LogUtil.logWarn(TAG, "device update nodeId is null.");
                return;
            }
            if (mCarDeviceOnline == null) {
                LogUtil.logWarn(TAG, "device update no online car device.");
                return;
            }
            if (mDeviceManager == null) {
                LogUtil.logWarn(TAG, "device update profile device manager is null.");
                return;
            }
            try {
                Device device = mDeviceManager.K(nodeId);
                if (device == null) {
                    LogUtil.logWarn(TAG, "device update device is null");
                    return;
                }
                DeviceProductType productType = device.getProductType();
                LogUtil.logDebug(TAG, "device update, device type is " + productType);
                if (productType != DeviceProductType.Car) {
                    return;
                }
                if (TextUtils.equals(nodeId, mCarDeviceOnline.getHardwareAddress())) {
                    notifyDeviceStateChanged(2, mCarDeviceOnline.getDeviceId(),
                            mCarDeviceOnline);
                }
            } catch (DeviceException e) {
                LogUtil.logWarn(TAG, "device update has device exception error!");
            }
        }

        // Clears mCarDeviceOnline when it matches, notifies code 0 for the first matching entry in
        // mDevicesOnline and removes it. Listeners are told only if such an entry exists.
        @Override
        public void onDeviceOffline(String nodeId, String cloudId) {
            LogUtil.logInfo(TAG, "device offline nodeId:" + StringUtils.maskMiddle(nodeId)
                + ",cloudId:" + StringUtils.maskMiddle(cloudId));
            if (TextUtils.isEmpty(nodeId)) {
                LogUtil.logWarn(TAG, "device offline nodeId is null.");
                return;
            }
            if (mCarDeviceOnline != null && TextUtils.equals(mCarDeviceOnline.getHardwareAddress(), nodeId)) {
                mCarDeviceOnline = null;
            }
            MagicLinkDevice device = null;
            for (BaseDevice d : mDevicesOnline) {
                if (d instanceof MagicLinkDevice) {
                    if (TextUtils.equals(d.getHardwareAddress(), nodeId)) {
                        device = (MagicLinkDevice) d;
                        break; // 找到匹配的设备后可以退出循环
                    }
                }
            }
            if (device != null) {
                notifyDeviceStateChanged(0, device.getDeviceId(), device);
                mDevicesOnline.remove(device);
            }
            // Removing the retry entry also stops any proxyRegister retry still in flight for this
            // node, because onFailed retries only while an entry exists.
            mRetryCountMap.remove(nodeId);
        }

        // Looks the device up by cloudId and uses its alias as the device id. A car already in
        // mDevices is updated in place, and an unknown car is added with register state 1.
        @Override
        public void onDeviceRegistered(String cloudId, String deviceId) {
            LogUtil.logInfo(TAG, "onDeviceRegistered cloudId:" + StringUtils.maskMiddle(cloudId)
                + ",registerId:" + StringUtils.maskMiddle(deviceId));
            if (mDeviceManager == null) {
                LogUtil.logWarn(TAG, "device registered profile device manager is null.");
                return;
            }
            try {
                Device device = mDeviceManager.L(cloudId);
                if (device == null || device.getProductType() != DeviceProductType.Car) {
                    LogUtil.logWarn(TAG, "device registered not car device return.");
                    return;
                }
                String alias = device.getAlias();
                LogUtil.logInfo(TAG, "device registered deviceId:" + StringUtils.maskMiddle(alias));
                if (TextUtils.isEmpty(alias)) {
                    LogUtil.logWarn(TAG, "empty device Id");
                    return;
                }
                for (BaseDevice d : mDevices) {
                    if (d instanceof MagicLinkDevice) {
                        if (TextUtils.equals(alias, d.getDeviceId())) {
                            LogUtil.logInfo(TAG, "this device has existed in device list");
                            // Storing the cloudId as the device model lets onDeviceUnregistered
                            // find this entry later, since it matches on getDeviceModel.
                            d.setDeviceModel(cloudId);
                            // Code 3 is sent only when the register state actually changes, so
                            // repeated registration events for the same car notify listeners once.
                            if (((MagicLinkDevice) d).getRegisterState() != 1) {
                                ((MagicLinkDevice) d).setRegisterState(1);
                                notifyDeviceStateChanged(3, alias,
                                        ((MagicLinkDevice) d));
                            }
                            return;
                        }
                    }
                }
                MagicLinkDevice dev = new MagicLinkDevice(device);
                dev.setRegisterState(1);
                mDevices.add(dev);
                notifyDeviceStateChanged(3, alias, dev);
            } catch (DeviceException e) {
                LogUtil.logError(TAG, "onDeviceRegistered DeviceException ");
            }
        }

        // Matches cloudId against each device's model, which onDeviceRegistered sets to the
        // cloudId. The first match is removed before code 4 is sent, so listeners already see the
        // updated list.
        @Override
        public void onDeviceUnregistered(String nodeId, String cloudId) {
            LogUtil.logInfo(TAG,
                "onDeviceUnregistered " + "nodeId:" + StringUtils.maskMiddle(nodeId) + ",cloudId:"
                    + StringUtils.maskMiddle(cloudId));
            if (TextUtils.isEmpty(cloudId)) {
                LogUtil.logWarn(TAG, "empty cloud Id");
                return;
            }
            MagicLinkDevice device = null;
            for (BaseDevice baseDevice : mDevices) {
                if (baseDevice instanceof MagicLinkDevice) {
                    if (TextUtils.equals(cloudId, baseDevice.getDeviceModel())) {
                        device = (MagicLinkDevice) baseDevice;
                        break; // 找到匹配的设备后可以退出循环
                    }
                }
            }
            if (device != null) {
                mDevices.remove(device);
                notifyDeviceStateChanged(4, device.getDeviceId(), device);
            }
        }
    };

    /**
     * Observer for bind and unbind events. A bind adds a car to mDevices once per device id, and
     * an unbind removes it by device id.
     */
    public final DeviceBindStateObserver mDeviceBindStateObserver = new DeviceBindStateObserver() {
        @Override
        public void onDeviceBind(String nodeId, String productId) {
            if (mDeviceManager == null) {
                LogUtil.logWarn(TAG, "device onDeviceBind device manager is null.");
                return;
            }
            try {
                Device device = mDeviceManager.M(nodeId);
                LogUtil.logDebug(TAG, "device onDeviceBind device type is " + device.getProductType());
                if (device.getProductType() != DeviceProductType.Car) {
                    return;
                }

                MagicLinkDevice d = new MagicLinkDevice(device);
                // The duplicate check compares device ids against every entry, whatever its type,
                // so a second bind event for the same car adds nothing and sends no code 3.
                if (!mDevices.isEmpty()) {
                    for (BaseDevice device1 : mDevices) {
                        if (d.getDeviceId().equals(device1.getDeviceId())) {
                            return;
                        }
                    }
                }
                mDevices.add(d);
                notifyDeviceStateChanged(3, d.getDeviceId(), d);
            } catch (DeviceException e) {
                LogUtil.logInfo(TAG, "onDeviceBind exception ");
            }
        }

        // Unlike onDeviceOffline, which matches hardware addresses, this compares nodeId with
        // device ids. The entry is removed before code 4 is sent.
        @Override
        public void onDeviceUnBind(String nodeId, String magicGroupId) {
            if (TextUtils.isEmpty(nodeId)) {
                return;
            }
            MagicLinkDevice device = null;
            for (BaseDevice d : mDevices) {
                if (d instanceof MagicLinkDevice) {
                    if (TextUtils.equals(nodeId, d.getDeviceId())) {
                        device = (MagicLinkDevice) d;
                        break; // 找到匹配的设备后可以退出循环
                    }
                }
            }
            if (device != null) {
                mDevices.remove(device);
                notifyDeviceStateChanged(4, device.getDeviceId(), device);
            }
        }
    };

    /**
     * A login-ready event triggers a full resync, which rebuilds the lists from the profile
     * manager.
     */
    public final DeviceAccountLoginReadyObserver mDeviceAccountLoginReadyObserver = new DeviceAccountLoginReadyObserver() {
        @Override
        public void onDeviceAccountLoginReady() {
            LogUtil.logDebug(TAG, "device account logIn ready");
            syncProfileDevices();
        }
    };

    /**
     * Records the code in mState and calls every listener in turn, on the caller's thread. Callers
     * use 0 to 4 for single devices and 5 with null id and device after a sync.
     */
    public final void notifyDeviceStateChanged(int state, String deviceId, MagicLinkDevice magicLinkDevice) {
        LogUtil.logInfo(TAG, "notify device state changed: state:" + state + ", deviceId:"
            + StringUtils.maskMiddle(deviceId));
        mState = state;
        if (mDeviceProfileListeners.isEmpty()) {
            LogUtil.logInfo(TAG, "listeners is null");
            return;
        }
        for (DeviceProfileListener listener : mDeviceProfileListeners) {
            listener.onDeviceStateChange(state, deviceId, magicLinkDevice);
        }
    }

    /**
     * Runs on the handler thread; handleDeviceVerified posts it there so the registration request
     * does not run in the observer callback.
     */
    private void proxyRegisterLater(String nodeId) {
        proxyRegister(nodeId);
    }

    /**
     * Asks the profile manager to register the node. Nothing is sent without an online car,
     * because the JSON depends on that car's access mode.
     */
    public final void proxyRegister(String nodeId) {
        if (mDeviceManager == null) {
            LogUtil.logWarn(TAG, "proxy register failed, because profile dev manager is null.");
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.INITIATE_REGISTER_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.ERROR_UNKNOWN_REASON.toNumber());
            return;
        }
        if (mCarDeviceOnline == null) {
            LogUtil.logWarn(TAG, "car online is null.");
            return;
        }
        // Access modes 2 and 3 send isNeedProxyRegister=false; for example, mode 1 sends true.
        boolean serverRelay = (mCarDeviceOnline.getAccessMode() == 2)
            || (mCarDeviceOnline.getAccessMode() == 3);
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prdSubTypeId", "083");
                jsonObject.put("nodeId", nodeId);
                jsonObject.put("isNeedProxyRegister", !serverRelay);
            } catch (JSONException e) {
                LogUtil.logWarn(TAG, "proxy register has json exception.");
                return;
            }
            LogUtil.logDebug(TAG,
                "proxy register json para nodeId:" + StringUtils.maskMiddle(nodeId));
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.INITIATE_REGISTER_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber());
            mDeviceManager.s0(jsonObject.toString(), new DeviceManager.ProxyOperationCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.logInfo(TAG, "Proxy register Device success.");
                    mRetryCountMap.remove(nodeId);
                    SmartCabinDataReporter.reportActionResult(
                        DataReporterEnum.BindActionTypeEnum.COMPLETE_REGISTER_DEVICE.toNumber(),
                        DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber());
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtil.logInfo(TAG, "Proxy register Device failed errorCode: " + errorCode
                        + ",reason:" + errorMsg);
                    // Retry budget: handleDeviceVerified stores 0, so failures with counts 0 and 1
                    // each resend (stored as 1, then 2), and a failure at 2 removes the entry.
                    // That gives at most three attempts. A missing entry, or a car that went
                    // offline, ends the retries at once.
                    Integer retryCount = mRetryCountMap.get(nodeId);
                    if (retryCount != null && retryCount < 2 && mCarDeviceOnline != null) {
                        proxyRegister(nodeId);
                        mRetryCountMap.put(nodeId, retryCount + 1);
                    } else {
                        mRetryCountMap.remove(nodeId);
                    }
                    SmartCabinDataReporter.reportActionResult(
                        DataReporterEnum.BindActionTypeEnum.COMPLETE_REGISTER_DEVICE.toNumber(), errorCode);
                }
            });
        } catch (DeviceException e) {
            LogUtil.logError(TAG, "proxy register failed has dev exception.");
        }
    }

    /**
     * Decides whether an online car is the device that was just PIN-verified. If it is, proxy
     * registration starts and the event is reported as a first-time nearby online; otherwise it is
     * reported as an automatic online.
     */
    public final void handleDeviceVerified(String nodeId, String deviceId, String macAddress) {
        LogUtil.logInfo(TAG,
            "proxy register device, device nodeId:" + StringUtils.maskMiddle(nodeId)
                + ", device mac address:" + StringUtils.maskMiddle(macAddress));
        if (TextUtils.isEmpty(nodeId)) {
            LogUtil.logWarn(TAG, "proxy register device nodeId is null.");
            return;
        }
        String verifiedDeviceName = "";
        String verifiedDeviceId = "";
        String protocolName = "";
        String verifyingDeviceIdHash = "";
        // The comparison values are taken only when a MagicLinkDevice is pending; otherwise all
        // stay empty and the else branch below is taken.
        if (mVerifyingDevicePair != null && mVerifyingDevicePair.first != null) {
            if (mVerifyingDevicePair.first instanceof MagicLinkDevice) {
                MagicLinkDevice verifyingMagicLinkDevice = (MagicLinkDevice) mVerifyingDevicePair.first;
                if (deviceId != null) {
                    // Only the last two characters are kept: a deviceId ending in "12" gives "12",
                    // which is compared with the pending device's id hash.
                    verifiedDeviceId = deviceId.substring(deviceId.length() - 2);
                }
                ManuDeviceInfo manuDeviceInfo = verifyingMagicLinkDevice.getManuDeviceInfo();
                if (manuDeviceInfo != null) {
                    verifyingDeviceIdHash = manuDeviceInfo.getDevIdHash();
                }
                protocolName = verifyingMagicLinkDevice.getProtocolDisplayName();
                verifiedDeviceName = mVerifyingDevicePair.first.getDeviceName();
                LogUtil.logDebug(TAG,
                    "proxy register device, device mac address:" + StringUtils.maskMiddle(
                        mVerifyingDevicePair.first.getDeviceName()) + ", device devId:"
                        + verifiedDeviceId + ", deviceIdHash:" + verifyingDeviceIdHash
                        + ", is pinCode verify:" + mVerifyingDevicePair.second);
            }
        }
        // check whether the device just verifying.
        if (((!TextUtils.isEmpty(verifiedDeviceName) && TextUtils.equals(verifiedDeviceName,
            macAddress)) || (!TextUtils.isEmpty(verifiedDeviceId) && TextUtils.equals(
            verifyingDeviceIdHash, verifiedDeviceId))) && mVerifyingDevicePair != null
            && mVerifyingDevicePair.second) {
            // A match needs either an equal non-empty name or an equal id suffix, and the pending
            // pair must be marked true; only the unbound path of verifyDevice marks it so. Seeding
            // the map with 0 enables the retries in proxyRegister's onFailed.
            mRetryCountMap.put(nodeId, 0);
            mProxyRegisterHandler.post(() -> proxyRegisterLater(nodeId));
            // The pending pair is consumed so that later online events for the same car take the
            // automatic-online branch.
            mVerifyingDevicePair = null;
            SmartCabinDataReporter.reportDeviceOnline(StringUtils.maskMiddle(deviceId),
                DataReporterEnum.OnlineTypeEnum.ONLINE_NEAR_BY_FIRST_TIME.toNumber(), protocolName);
        } else {
            SmartCabinDataReporter.reportDeviceOnline(StringUtils.maskMiddle(deviceId),
                DataReporterEnum.OnlineTypeEnum.ONLINE_AUTO.toNumber(), protocolName);
        }
    }

    /**
     * Adds the listener once, then replays mState for the current online car. The replay goes to
     * every registered listener, not only the new one, so earlier listeners receive a repeat.
     */
    public void addDeviceProfileListener(DeviceProfileListener listener) {
        LogUtil.logInfo(TAG, "register device online listener: listener=" + listener);
        if (!mDeviceProfileListeners.contains(listener)) {
            mDeviceProfileListeners.add(listener);
        }
        if (mCarDeviceOnline == null) {
            return;
        }
        for (DeviceProfileListener dpl : mDeviceProfileListeners) {
            dpl.onDeviceStateChange(mState, mCarDeviceOnline.getDeviceId(), mCarDeviceOnline);
        }
    }

    /**
     * No duplicate check; see mProxyCallbacks.
     */
    public void addProxyCallback(ProxyCallback proxyCallback) {
        mProxyCallbacks.add(proxyCallback);
    }

    /**
     * Removes every entry whose device id equals the given device's id, whatever its type. It does
     * so without notifying listeners.
     */
    public void removeDevice(BaseDevice baseDevice) {
        if (baseDevice == null) {
            return;
        }
        // The loop runs over a separate copy, and each matching entry is removed from mDevices
        // itself.
        List<BaseDevice> devices = new ArrayList<>(mDevices);
        for (BaseDevice device : devices) {
            if (TextUtils.equals(device.getDeviceId(), baseDevice.getDeviceId())) {
                mDevices.remove(device);
            }
        }
    }

    /**
     * Rebuilds all three device fields from the profile manager's car list, then sends code 5 and
     * code 1 for each online car. Called after readiness and after account login.
     */
    public final void syncProfileDevices() {
        if (mDeviceManager == null) {
            LogUtil.logWarn(TAG,
                "get Profile devices failed, because profile dev manager is null.");
            return;

        }
        // The lists are cleared before the readiness check, so a call made too early leaves them
        // empty until the next successful sync.
        mDevicesOnline.clear();
        mDevices.clear();
        mCarDeviceOnline = null;
        // Not ready yet: this asks for a connection and returns. The next onServiceReady runs the
        // sync again.
        if (!mIsProfileServiceReady) {
            LogUtil.logWarn(TAG, "sync profile devices need profile service ready.");
            initProfileManagerService();
            return;
        }
        try {
            List<Device> devices = mDeviceManager.Q(DeviceProductType.Car.ordinal(), true);
            if (devices == null || devices.isEmpty()) {
                // Code 5 is sent even for an empty list, so listeners learn that the sync finished
                // with no devices.
                notifyDeviceStateChanged(5, null, null);
                LogUtil.logWarn(TAG, "no profile car magiclink devices, return.");
                return;
            }
            LogUtil.logInfo(TAG, "profile car magiclink devices list size:" + devices.size());
            for (Device device : devices) {
                if (device == null) {
                    continue;
                }
                LogUtil.logDebug(TAG, "profile magiclink device name:" + device.getDeviceName()
                    + ",device type:" + device.getProductType() + ",cloudId:"
                    + StringUtils.maskMiddle(device.getMac()) + ",deviceId:"
                    + StringUtils.maskMiddle(device.getAlias()));
                MagicLinkDevice magicLinkDevice = new MagicLinkDevice(device);
                // Every car is added to mDevices. Online ones also go to mDevicesOnline and become
                // mCarDeviceOnline, so with two online cars the later one in the list is kept.
                if (device.getOnlineStatus() == OnlineStatus.Online) {
                    LogUtil.logInfo(TAG, "profile devices online car device:" + device.getDeviceName());
                    mCarDeviceOnline = magicLinkDevice;
                    mDevicesOnline.add(magicLinkDevice);
                }
                mDevices.add(magicLinkDevice);
            }
            // Code 5 precedes the per-device code 1 notifications, so listeners see the finished
            // list before the online events.
            notifyDeviceStateChanged(5, null, null);
            for (BaseDevice baseDevice : mDevicesOnline) {
                if (baseDevice instanceof MagicLinkDevice) {
                    notifyDeviceStateChanged(1, baseDevice.getDeviceId(), (MagicLinkDevice) baseDevice);
                }
            }
        } catch (DeviceException e) {
            LogUtil.logError(TAG, "syncProfileDevices got an exception.");
        }
    }

    /**
     * Returns 1 for an empty id or missing manager, 1002 while another delete is pending, 14 if
     * the JSON cannot be built, -1 on a DeviceException and 0 once the request is handed off. The
     * final result arrives through profileCallback.
     */
    public int deleteDevice(String deviceId, ProfileCallback profileCallback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.logWarn(TAG, "delete device failed, deviceId is invalid.");
            return 1;
        }
        if (mDeviceManager == null) {
            mIsUnBindInProgress = false;
            LogUtil.logWarn(TAG, "delete device failed, because profile dev manager is null.");
            return 1;
        }
        try {
            String cloudId = "";
            // The cloudId comes from the device model set by onDeviceRegistered. For an unknown
            // deviceId it stays "" and the request is still sent.
            BaseDevice device = findDevice(deviceId);
            if (device instanceof MagicLinkDevice) {
                cloudId = device.getDeviceModel();
            }
            LogUtil.logDebug(TAG, "delete device cloudId:" + StringUtils.maskMiddle(cloudId)
                + ",deviceId:" + StringUtils.maskMiddle(deviceId));
            if (mIsUnBindInProgress) {
                LogUtil.logWarn(TAG, "unBindDevice Ongoing");
                return 1002;
            }
            // The flag is raised before the request is sent and lowered in both callbacks, so a
            // second call made while the first is pending gets 1002.
            mIsUnBindInProgress = true;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prdSubTypeId", "083");
                jsonObject.put("cloudId", cloudId);
                jsonObject.put("udid", deviceId);
                jsonObject.put("isNeedNotifyDevice", "true");
            } catch (JSONException e) {
                mIsUnBindInProgress = false;
                LogUtil.logWarn(TAG, "proxy unregister has json exception.");
                return 14;
            }
            LogUtil.logDebug(TAG, "proxy unregister json para.");
            mDeviceManager.t0(jsonObject.toString(), new DeviceManager.ProxyOperationCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.logInfo(TAG, "proxy unregister onSuccess");
                    mIsUnBindInProgress = false;
                    if (profileCallback != null) {
                        profileCallback.onOperationSuccess();
                    }
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    LogUtil.logInfo(TAG, "proxy unregister onFailed errorCode:" + errorCode
                        + ",reason:" + reason);
                    mIsUnBindInProgress = false;
                    if (profileCallback != null) {
                        profileCallback.onOperationFailed(errorCode, reason);
                    }
                }
            });
            // Zero only means the request was accepted for sending; success or failure is reported
            // later through profileCallback.
            return 0;
        } catch (DeviceException e) {
            mIsUnBindInProgress = false;
            LogUtil.logError(TAG, "delete device has device manager error!");
            return -1;
        }
    }

    /**
     * Starts PIN verification through the device monitor client and records the device in
     * mVerifyingDevicePair. The result arrives in one of the two VerifyCallback stubs. Car
     * networking is enabled before any check, so it is turned on even when verification is then
     * refused.
     */
    public void verifyDevice(String pinCode, MagicLinkDevice device) {
        LogUtil.logInfo(TAG, "verify device begin.");
        if (device == null) {
            LogUtil.logWarn(TAG, "verify device is null, return.");
            return;
        }
        // enable networking for car devices
        enableDeviceNetworking(true);
        if (mDevMgr == null) {
            LogUtil.logWarn(TAG, "verify device deviceManager is null");
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.INITIATE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.ERROR_UNKNOWN_REASON.toNumber());
            return;
        }
        if (!mIsDevMgrServiceConnected) {
            LogUtil.logWarn(TAG, "verify device mIsDevMgrServiceConnected is not connected.");
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.INITIATE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.ERROR_UNKNOWN_REASON.toNumber());
            return;
        }
        ManuDeviceInfo manuDeviceInfo = device.getManuDeviceInfo();
        LogUtil.logDebug(TAG, "verify device manu deviceInfo: " + ((manuDeviceInfo != null)
            ? manuDeviceInfo.getDeviceName() : "is null"));
        // Without ManuDeviceInfo nothing is reported and no verification starts; only the debug
        // log above shows it.
        if (manuDeviceInfo != null) {
            SmartCabinDataReporter.reportActionResult(
                DataReporterEnum.BindActionTypeEnum.INITIATE_VERIFY_DEVICE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber());
            // Bound devices in access mode 3 take the negotiate path, marked false. Every other
            // device takes the normal path, marked true, and only that path can lead to proxy
            // registration in handleDeviceVerified.
            if (device.isBound()
                && device.getAccessMode() == 3) {
                LogUtil.logDebug(TAG, "device is bound and accessmode is ACCESS_MODE_NO_CLOUD_P2P");
                // The pair is set before the request so it is already in place when a verify
                // callback or an online event reads it.
                mVerifyingDevicePair = new Pair<>(device, false);
                mDevMgr.verifyManuDeviceWithPin(mContext.getPackageName(), manuDeviceInfo,
                    (byte) 16, pinCode, mNegotiateVerifyCallback);
            } else {
                LogUtil.logDebug(TAG, "device is not bound ");
                mVerifyingDevicePair = new Pair<>(device, true);
                mDevMgr.verifyManuDeviceWithPin(mContext.getPackageName(), manuDeviceInfo,
                    (byte) 64, pinCode, mVerifyCallback);
            }
        }
    }

    /**
     * Handler running on the profile manager thread; received messages are only logged.
     */
    public static class ProfileHandler extends Handler {
        /**
         * The looper is the one from the thread created in init. The null callback means messages
         * reach handleMessage.
         */
        public ProfileHandler(Looper looper) {
            super(looper, null);
        }

        /**
         * Posted runnables, such as proxyRegisterLater, run directly and never reach this method;
         * only plain messages are logged here.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtil.logInfo(TAG, "handleMessage msg.what = " + msg.what);
        }
    }
}
