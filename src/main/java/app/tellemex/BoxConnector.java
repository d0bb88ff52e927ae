/*
 * Drives the connection to a GALDERA_BLE_P2P box device for the connection manager. prepareConnect
 * stores the callback and slot and reacts to the slot, connect starts the link through
 * NearbyProxy, and the cancel, drop and disconnect methods tear it down. Each state change flows
 * through handleConnEvent, which records mCurrentState, forwards it to the stored
 * ConnectorCallback and runs follow-up work for states 6 and 2. NearbyProxy reports back through
 * onProxyConnectState and onProxyConnectException. The inherited mDevice and mOperation are shared
 * across calls, so prepareConnect must run before connect for the callback and slot to be in
 * place.
 */
package app.tellemex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaBaseConnector;
import com.hihonor.autoservice.utils.ReconnectUtil;

import device.binding.DeviceSlot;
import app.nearby.NearbyProxy;
import app.prefs.PrefManager;
import app.retry.RetryGaldeRaManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车机连接类：收发连接命令和状态
 */
public class BoxConnector extends GaldeRaBaseConnector {
    // 连接管理类的回调
    public ConnectorCallback connCallback;
    /**
     * Monitor for the double-checked creation in getInstance. Because instance is volatile, a
     * thread that sees it non-null also sees the finished construction.
     */
    public static final Object lock = new Object();
    public static volatile BoxConnector instance;

    /**
     * The constructor is public, so objects other than the shared one can be made; it only stores
     * the context in the inherited mContext.
     */
    public BoxConnector(Context context) {
        mContext = context;
    }

    /**
     * 单例构造方法
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static BoxConnector getInstance(Context context) {
        // Only the context passed by the call that creates the instance is kept; later calls
        // return the same object and ignore their argument.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BoxConnector(context);
                }
            }
        }
        return instance;
    }

    /**
     * 取消连接
     *
     * @param autoDevice 设备
     * @param isClearFoundDevices 是否清空当前设备
     */
    @Override
    public void cancelByUser(AutoDevice autoDevice, boolean isClearFoundDevices) {
        LogUtil.logAutoConnect("BoxConnector: ", "cancelByUser");
        // Clearing mDevice makes later saveReconnectFlag calls return early and makes
        // onProxyConnectException report a null device. State 11 goes to the callback before
        // NearbyProxy disconnects, then event 16 carries the box serial number as JSON.
        if (isClearFoundDevices) {
            mDevice = null;
        }
        handleConnEvent(autoDevice, 11);
        NearbyProxy.getInstance().disConnect(autoDevice, 11);
        try {
            JSONObject msgData = new JSONObject();
            msgData.put("foundBoxSerialNo", autoDevice.getFoundBoxSerialNo());
            NearbyProxy.getInstance().notifyAutoConnectEvent(autoDevice,
                16, msgData.toString());
        } catch (JSONException e) {
            LogUtil.logError("BoxConnector: ", "JSONException: " + e.getMessage());
        }
    }

    /**
     * 拒绝连接
     *
     * @param autoDevice 设备
     */
    public final void dropDevice(AutoDevice autoDevice) {
        // Reports state 13 both to the callback and to NearbyProxy; prepareConnect calls this for
        // any slot other than 0, 1 or 3.
        LogUtil.logDebug("BoxConnector: ", "drop: ");
        handleConnEvent(autoDevice, 13);
        NearbyProxy.getInstance().updateConnectState(autoDevice, 13);
    }

    /**
     * 断开连接
     *
     * @param autoDevice 设备
     */
    @Override
    public void disconnectByUser(AutoDevice autoDevice) {
        if (autoDevice == null) {
            LogUtil.logWarn("BoxConnector: ", "disconnectByUser, autoInfo is null");
            return;
        }
        // The stored flag is the inverse of isNeedReConnect, while the encrypted flag takes it
        // directly: isNeedReConnect true stores false and sets encrypted true. The flag is saved
        // for mDevice, not for the argument.
        saveReconnectFlag(!autoDevice.isNeedReConnect());
        autoDevice.setEncrypted(autoDevice.isNeedReConnect());
        handleConnEvent(autoDevice, 9);
        NearbyProxy.getInstance().disConnect(autoDevice, 9);

        try {
            JSONObject msgData = new JSONObject();
            msgData.put("foundBoxSerialNo", autoDevice.getFoundBoxSerialNo());
            NearbyProxy.getInstance().notifyAutoConnectEvent(autoDevice,
                16, msgData.toString());
        } catch (JSONException e) {
            LogUtil.logError("BoxConnector: ", "JSONException: " + e.getMessage());
        }
    }

    /**
     * 开始连接
     *
     * @param autoDevice autoDevice
     */
    @Override
    public void connect(AutoDevice autoDevice) {
        if (autoDevice == null) {
            LogUtil.logWarn("BoxConnector: ", "doConnect, autoInfo is null");
            return;
        }

        LogUtil.logAutoConnect("BoxConnector: ", "start connect:" + mOperation + " ,isFistConnect:"
            + autoDevice.isFirstConnect() + " ,isConnectByUser:" + autoDevice.isConnectedByUser());

        // A back reconnect, as decided by needBackReconnect, must be admitted by ReconnectUtil; if
        // refused, state 0 is reported and no link starts. Any other connect resets the
        // GALDERA_BOX retry configuration first.
        if (needBackReconnect(autoDevice)) {
            if (!ReconnectUtil.onConnectRequest(mContext, PrefType.BusinessType.GALDERA_BOX)) {
                if (connCallback == null) {
                    LogUtil.logWarn("BoxConnector: ", "isCanStartBackReconnect mConnCallback is null.");
                    return;
                }
                handleConnEvent(autoDevice, 0);
                LogUtil.logInfo("BoxConnector: ", "reject back connect");
                return;
            }
        } else {
            ReconnectUtil.resetConnectConfig(mContext, PrefType.BusinessType.GALDERA_BOX);
        }
        // saveReconnectFlag and onProxyConnectException read this field, so it must be set first.
        mDevice = autoDevice;
        // Each connect clears the stored reconnect flag and marks the device encrypted before
        // state 4 is reported and NearbyProxy is asked to connect with the inherited
        // mProxyCallback.
        saveReconnectFlag(false);
        autoDevice.setEncrypted(true);
        handleConnEvent(autoDevice, 4);
        NearbyProxy.getInstance().connectDevice(autoDevice, ProtocolManager.ProtocolType.GALDERA,
                mProxyCallback, "");
    }

    public final void onConnectError(AutoDevice autoDevice, int errCode, String msg) {
        LogUtil.logInfo("BoxConnector: ", "received connect error msg: " + msg + ", errCode: " + errCode);
        // Every connect error is reported under the tag galdera_box_connect_fail.
        handleDisConnectEvent(autoDevice, errCode, msg, "galdera_box_connect_fail");
    }

    /**
     * @param request  请求数据
     * @param callback 连接回调
     */
    @Override
    public void prepareConnect(DeviceSlot request, ConnectorCallback callback) {
        if (request == null) {
            LogUtil.logWarn("BoxConnector: ", "foundCarDevice, request is null");
            return;
        }
        // The callback and slot are stored before the device type check, so a request without an
        // AutoDevice still replaces them but causes no state change.
        connCallback = callback;
        mOperation = request.getSlot();
        BaseDevice baseDevice = request.getDevice();
        if (!(baseDevice instanceof AutoDevice)) {
            return;
        }
        AutoDevice autoDevice = (AutoDevice) baseDevice;
        // Slot 0 marks a first connect and reports state 2; slot 1 reports state 14 and records
        // result 0 with an AUTO link type; slot 3 reports state 2 and sends event 15 with the
        // serial number; any other slot drops the device.
        if (mOperation == 0) {
            autoDevice.setFirstConnect(true);
            handleConnEvent(autoDevice, 2);
        } else if (mOperation == 1) {
            handleConnEvent(autoDevice, 14);
            BigDataReporter.reportResult(0);
            BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.AUTO.toNumber(),
                              autoDevice.getConnectType().toNumber());
        } else if (mOperation == 3) {
            handleConnEvent(autoDevice, 2);
            try {
                JSONObject msgData = new JSONObject();
                msgData.put("foundBoxSerialNo", autoDevice.getFoundBoxSerialNo());
                NearbyProxy.getInstance().notifyAutoConnectEvent(autoDevice,
                        15, msgData.toString());
            } catch (JSONException e) {
                LogUtil.logError("BoxConnector: ", "JSONException: " + e.getMessage());
            }
        } else {
            dropDevice(autoDevice);
        }
    }

    @Override
    public String getTAG() {
        return "BoxConnector: ";
    }

    @Override
    public void handleConnEvent(AutoDevice autoDevice, int connStatus) {
        // Without a callback nothing is recorded: mCurrentState keeps its old value and none of
        // the follow-up work runs.
        if (connCallback == null) {
            LogUtil.logWarn("BoxConnector: ", "handleConnEvent mConnCallback is null.");
            return;
        }
        mCurrentState = connStatus;
        connCallback.onStateChanged(autoDevice, mCurrentState);
        // State 6 clears the reconnect flag, reports status 0, resets the retry configuration and
        // sends event 16. State 2, emitted by prepareConnect for slots 0 and 3, confirms to
        // RetryGaldeRaManager.
        if (mCurrentState == 6) {
            saveReconnectFlag(false);
            reportConnectStatus(0);
            ReconnectUtil.resetConnectConfig(mContext, PrefType.BusinessType.GALDERA_BOX);
            try {
                JSONObject msgData = new JSONObject();
                msgData.put("foundBoxSerialNo", autoDevice.getFoundBoxSerialNo());
                NearbyProxy.getInstance().notifyAutoConnectEvent(autoDevice,
                        16, msgData.toString());
            } catch (JSONException e) {
                LogUtil.logError("BoxConnector: ", "JSONException: " + e.getMessage());
            }
        } else if (mCurrentState == 2) {
            RetryGaldeRaManager.getInstance().onUserConfirm();
        }
    }

    @Override
    public void handleErrorEvent(BaseDevice autoDevice, int errCode, String errMsg) {
        // Unlike handleConnEvent, errors go straight to the callback and leave mCurrentState
        // unchanged.
        if (connCallback == null) {
            LogUtil.logWarn("BoxConnector: ", "handleErrorEvent mConnCallback is null.");
            return;
        }
        connCallback.onConnError(autoDevice, errCode, errMsg);
    }

    /**
     * 连接过程中产生异常
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    @Override
    public void onProxyConnectException(int errCode, String errMsg) {
        // Works on mDevice as set by connect, not on an argument. A failure is passed to
        // ReconnectUtil only when the device is not on its first connect, and event 16 is sent
        // with an empty payload even when mDevice is null.
        onConnectError(mDevice, errCode, errMsg);
        if (mDevice != null) {
            if (!mDevice.isFirstConnect()) {
                ReconnectUtil.notifyConnectFail(mContext, PrefType.BusinessType.GALDERA_BOX);
            }
        }

        NearbyProxy.getInstance().notifyAutoConnectEvent(mDevice,
                16, "");
    }

    @Override
    public void onProxyConnectState(AutoDevice autoDevice, int state, String errMsg) {
        // Proxy state 0 is handled as a failure with error code 0; every other state goes through
        // handleConnEvent, so a state 6 from the proxy triggers its completion work.
        if (state == 0) {
            onConnectError(autoDevice, 0, errMsg);
        } else {
            handleConnEvent(autoDevice, state);
        }
    }

    @Override
    public boolean checkConnectType(BaseDevice autoDevice) {
        if (autoDevice == null) {
            return false;
        }
        // This connector accepts only GALDERA_BLE_P2P devices.
        return autoDevice.getConnectType() == ConnectType.GALDERA_BLE_P2P;
    }

    public final void saveReconnectFlag(boolean flag) {
        // Needs mDevice, which connect sets before calling this. The preference key is the hash of
        // the device name, and the stored value is a one-entry JSON object under that same hash,
        // such as {hash: false}.
        if (mDevice == null) {
            LogUtil.logError("BoxConnector: ", "AutoInfo is null.");
            return;
        }
        String deviceKey = hashDeviceKey(mDevice.getDeviceName());
        if (TextUtils.isEmpty(deviceKey)) {
            LogUtil.logError("BoxConnector: ", "deviceKey is empty.");
            return;
        }
        JSONObject deviceJson = null;
        try {
            deviceJson = new JSONObject();
            deviceJson.put(deviceKey, flag);
        } catch (JSONException ex) {
            LogUtil.logError("BoxConnector: ", "create Json got an exception.");
        }
        String keyStr = deviceJson.toString();
        PrefManager.putDeviceString(mContext, deviceKey, keyStr);
    }

    public final String hashDeviceKey(String deviceMAC) {
        // An empty or null name yields an empty string, which saveReconnectFlag treats as no key.
        // Otherwise the UTF-8 bytes are hashed with SHA-256 and the 32-byte digest is
        // Base64-encoded with DEFAULT flags, giving 44 characters plus a trailing newline; if the
        // algorithm is unavailable the empty string is returned.
        if (TextUtils.isEmpty(deviceMAC)) {
            return "";
        }

        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(deviceMAC.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest();
            result = Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException ex) {
            LogUtil.logError("BoxConnector: ", "getHashcode exception!");
        }
        return result;
    }

    public final boolean needBackReconnect(AutoDevice autoDevice) {
        // True only for a device that is neither on its first connect nor connected by the user,
        // with a slot other than 0 or 3; for example, slot 1 with both flags false gives true.
        if (autoDevice.isFirstConnect()) {
            return false;
        }
        if (autoDevice.isConnectedByUser()) {
            return false;
        }
        if (mOperation == 0) {
            return false;
        }
        return mOperation != 3;
    }
}
