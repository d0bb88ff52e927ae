/*
 * Keeps one shared link between the device connection state and the in-call UI service. The
 * registered listener reacts to device state changes: state 6 binds the service, and state 0 sends
 * a stopped event and frees the floating windows. Once a binder proxy exists, tryToNotifyInCallUI
 * tags the shared bundle with the device's protocol type and sends the started event. It then sets
 * connected, so the event goes out only once until a stop or a service loss clears the flag. The
 * bundle, the proxy and connected are the state these callbacks share.
 */
package incall.car;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.auto.carincall.IHonorAutoCarOprateMgr;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.capsule.CallCapsuleWindow;
import app.capsule.CallingCapsuleManager;

import app.notification.NotificationFloatWindowManager;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * 连接器
 */
public class InCallConnector {
    private static final String TAG = "InCallConnector";

    /**
     * Binder proxy set when the service connects. It is kept after a stop or disconnect, so later
     * notify attempts reuse it.
     */
    public IHonorAutoCarOprateMgr carOperateMgr = null;

    /**
     * True only after a started event was delivered. It gates tryToNotifyInCallUI so the event is
     * not sent twice.
     */
    public boolean connected = false;

    /**
     * Created fresh by each bindCarService call and set to null on state 0. The same object
     * travels with both the started and stopped events.
     */
    public Bundle bundle;

    public final ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.logInfo(TAG, "Connected success!");
                    carOperateMgr = IHonorAutoCarOprateMgr.Stub.asInterface(service);
                    // Binding is asynchronous, so the notify attempt made right after bindService
                    // may have found no proxy. This retry sends the started event once the proxy
                    // exists, but only while the device manager still reports a connected state.
                    if (HonorAutoDeviceManager.getInstance().isConnectedState()) {
                        LogUtil.logInfo(TAG, "onServiceConnected, tryToNotifyInCallUI");
                        tryToNotifyInCallUI();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.logError(TAG, "connection over! ");
                    // Clearing the flag lets the next tryToNotifyInCallUI send the started event
                    // again.
                    connected = false;
                }
            };
    public DeviceConnectStateListener mStateListener =
            new DeviceConnectStateListener() {
                @Override
                public void onStateChange(String deviceId, int type, int state, String message) {
                    LogUtil.logInfo(
                            TAG,
                            "onStateChange: "
                                    + state
                                    + " mIsConnected: "
                                    + connected
                                    + " mCarOperateMgr: "
                                    + carOperateMgr);
                    if (state == 6) {
                        bindCarService();
                    } else if (state == 0) {
                        // Without a proxy no stopped event is sent and connected keeps its value,
                        // but the window cleanup below runs either way.
                        if (carOperateMgr != null) {
                            try {
                                carOperateMgr.callBack("HonorautoStopped", bundle);
                                LogUtil.logInfo(TAG, "mCarOperateMgr.callBack： HonorAutoStopped");
                                connected = false;
                            } catch (RemoteException e) {
                                LogUtil.logInfo(TAG, "RemoteException");
                            }
                        }

                        // 释放所有浮窗资源
                        CallCapsuleWindow.releaseInstance();
                        NotificationFloatWindowManager.releaseInstance();
                        CallingCapsuleManager.getInstance().unregisterBroadcast();
                        // The bundle is nulled after the stopped event, so a notify attempt before
                        // the next bind skips the protocol tag.
                        bundle = null;
                    } else {
                        LogUtil.logDebug(TAG, "onStateChange: " + state);
                    }
                }
            };

    public final void bindCarService() {
        Intent intent = new Intent();
        intent.setAction("com.hihonor.auto.CALLBACK_EVENT");
        intent.setPackage("com.android.incallui");
        intent.putExtra("packageName", "com.android.incallui");
        bundle = new Bundle();
        // The new bundle replaces any earlier one, so the protocol type is recomputed on each
        // bind.
        bundle.putInt("orientation", Configuration.ORIENTATION_UNDEFINED);
        try {
            LogUtil.logInfo(TAG, "bind service, isSuccess: " +
                    GaldeRaManager.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE));
        }catch (IllegalArgumentException e){
            LogUtil.logError(TAG, "IllegalArgumentException bindService exception");
        }catch (SecurityException e){
            LogUtil.logError(TAG, "SecurityException bindService exception");
        }
        // Runs before the connection callback can arrive. It only sends anything when a proxy from
        // an earlier binding is still held.
        tryToNotifyInCallUI();
    }

    /**
     * 实例
     *
     * @return InCallConnector 实例
     */
    public static InCallConnector getInstance() {
        return InstanceHolder.getInstance();
    }

    public IHonorAutoCarOprateMgr getCarOperateMgr() {
        return carOperateMgr;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerStateListener() {
        HonorAutoDeviceManager.getInstance()
                .registerStateListener(mStateListener, ProtocolManager.ProtocolType.GALDERA);
        HonorAutoDeviceManager.getInstance()
                .registerStateListener(mStateListener, ProtocolManager.ProtocolType.ICCE);
    }

    /**
     * Synchronized so two callers of this method cannot both pass the connected check and send the
     * started event twice.
     */
    public final synchronized void tryToNotifyInCallUI() {
        if (connected) {
            return;
        }

        if (bundle != null) {
            // The connecting device wins over the current one; with neither, the type defaults to
            // GALDERA.
            BaseDevice connectingDevice = HonorAutoDeviceManager.getInstance().getConnectingDevice();
            if (connectingDevice == null) {
                connectingDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            }

            // Example: a connecting ICCE device gives ICCE even if the current device is GALDERA,
            // and no device at all gives GALDERA.
            boolean isIcceProtocol = connectingDevice != null
                    && connectingDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE;

            LogUtil.logInfo(TAG, "type: " + isIcceProtocol);
            bundle.putInt(
                    "key_protocol_type",
                    isIcceProtocol
                            ? ProtocolManager.ProtocolType.ICCE.toNumber()
                            : ProtocolManager.ProtocolType.GALDERA.toNumber());
        }

        if (carOperateMgr != null && !connected) {
            try {
                carOperateMgr.callBack("HonorautoStarted", bundle);
                LogUtil.logInfo(TAG, "mCarOperateMgr.callBack： HonorAutoStarted");
                // Set only after the remote call succeeds, so a RemoteException leaves it false
                // and a later call retries. The capsule manager is initialized only on success.
                connected = true;

                CallingCapsuleManager.getInstance().init();
            } catch (RemoteException e) {
                LogUtil.logInfo(TAG, "RemoteException");
            }
        }
    }

    /**
     * Holder class whose INSTANCE is created when the holder is first used, giving one shared
     * connector.
     */
    public static final class InstanceHolder {
        public static final InCallConnector INSTANCE = new InCallConnector();

        public static InCallConnector getInstance() {
            return INSTANCE;
        }
    }
}
