/*
 * GaldeRaConnectorManager is a singleton DeviceConnector that resolves one GaldeRaBaseConnector
 * per device and forwards each call to it. USB and BLE connect types map straight to fixed
 * connector singletons. Wi-Fi types go through selectConnector, which uses stored preferences and
 * remembers its choice per device in checkedConnectors. prepareConnect records currentDevice, and
 * setNextConnState, cancelConnect and connect act on that device, so prepareConnect has to run
 * first. Until it does, the lookup yields null and those calls only log and return.
 */
package com.hihonor.autoservice.framework.deviceaccess.impl.galdera;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.connector.DeviceConnector;

import app.nearby.NearbyProxy;
import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.tellemex.BoxConnector;
import app.connector.UsbConnector;
import app.connector.UsbEnhanceConnector;
import connector.WlanConnector;
import hotspot.HotspotConnector;
import app.retry.RetryGaldeRaManager;
import device.binding.DeviceSlot;
import app.prefs.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * galdera connector manager
 */
public class GaldeRaConnectorManager implements DeviceConnector {
    private static final String TAG = "GaldeRaConnectorManager: ";

    /**
     * Double-checked locking on a volatile field creates one instance. The Context from the first
     * getInstance call is kept, and later contexts are ignored.
     */
    public static volatile GaldeRaConnectorManager instance = null;

    public Context context;

    public AutoDevice currentDevice;

    /**
     * Weak keys let an entry go once its device is no longer strongly reachable. The synchronized
     * wrapper makes each single get or put thread-safe.
     */
    private final Map<BaseDevice, GaldeRaBaseConnector> checkedConnectors =
        Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * GaldeRaConnectorManager
     *
     * @param context context
     */
    public GaldeRaConnectorManager(Context context) {
        this.context = context;
    }

    /**
     * getInstance
     *
     * @param context context
     * @return {@link GaldeRaConnectorManager}
     */
    public static GaldeRaConnectorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GaldeRaConnectorManager.class) {
                if (instance == null) {
                    instance = new GaldeRaConnectorManager(context);
                }
            }
        }
        return instance;
    }

    public final ConnectType getConnectType(BaseDevice device) {
        // The device must be non-null. getConnector checks for null before calling this.
        return device.getConnectType();
    }

    @Nullable
    public final GaldeRaBaseConnector getConnector(BaseDevice device) {
        if (device == null) {
            return null;
        }

        // A connect type not listed below, such as GALDERA_USB_AOA_ENHANCED, falls to default and
        // yields null, so every forwarding method logs and returns.
        switch (getConnectType(device)) {
            case GALDERA_USB_ADB_ENHANCED:
                return UsbEnhanceConnector.getInstance(context);

            case GALDERA_BLE_P2P:
                return BoxConnector.getInstance(context);

            // Wi-Fi types are resolved per call, not by type alone. A GALDERA_WIFI_HOTSPOT device
            // can get WlanConnector from cached history. The strategies also set the device's
            // check flag and hotspot params, so even getConnectTimeout or isStillWorking can
            // change the device.
            case GALDERA_WIFI_P2P:
            case GALDERA_WIFI_HOTSPOT:
                return selectConnector(device, getConnectType(device));

            case GALDERA_USB_ADB:
            case GALDERA_USB_AOA:
                return UsbConnector.getInstance(context);
            default:
                return null;
        }
    }

    public final void setCurrentDevice(BaseDevice device) {
        // A null device or a non-AutoDevice fails instanceof and leaves the previous currentDevice
        // in place.
        if (!(device instanceof AutoDevice)) {
            return;
        }

        currentDevice = (AutoDevice) device;
    }

    /**
     * get current device
     *
     * @return {@link AutoDevice}
     */
    public final AutoDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * selectConnector
     *
     * @param device      device
     * @param connectType connectType
     * @return {@link GaldeRaBaseConnector}
     */
    @Nullable
    public final GaldeRaBaseConnector selectConnector(BaseDevice device, ConnectType connectType) {
        // Once a strategy below has set the check flag, later lookups for this device skip
        // first-connect and history checks and reuse the connector that strategy chose.
        if (device.isCheckConnector()) {
            // If no entry is stored for the device, for example because the weak entry was dropped
            // or the flag was set elsewhere, the plain type mapping is used.
            GaldeRaBaseConnector checked = checkedConnectors.get(device);
            return checked != null ? checked : selectConnectorByType(connectType);
        }
        // A first connect ignores stored history and never sets the check flag, so the type
        // mapping is recomputed on every lookup.
        if (device.isFirstConnect()) {
            LogUtil.logInfo(TAG, "is first connect");
            return selectConnectorByType(connectType);
        }

        GaldeRaBaseConnector connector;
        if (NearbyProxy.getInstance().isNearbySupported()) {
            // 支持精准识别时使用精准识别的结果,否则就使用模糊识别.
            connector = selectAccurateIdentStrategy(device, connectType);
        } else {
            connector = selectFuzzyRecognitionStrategy(device, connectType);
        }
        // The choice is stored only if a strategy set the check flag. When the fuzzy strategy
        // finds no cache, or the cached JSON fails to parse, the flag stays unset and both
        // strategies run again on the next lookup.
        if (device.isCheckConnector()) {
            checkedConnectors.put(device, connector);
        }
        return connector;
    }

    /**
     * selectConnectorByType
     *
     * @param connectType connectType
     * @return {@link GaldeRaBaseConnector}
     */
    @Nullable
    public final GaldeRaBaseConnector selectConnectorByType(ConnectType connectType) {
        // Only the two Wi-Fi types map to a connector here; any other type returns null.
        if (connectType == ConnectType.GALDERA_WIFI_P2P) {
            return WlanConnector.getInstance(context);
        } else if (connectType == ConnectType.GALDERA_WIFI_HOTSPOT) {
            return HotspotConnector.getInstance(context);
        } else {
            return null;
        }
    }

    /**
     * 通过本地缓存记录查看车机上次连接手机时连热点还是WLAN
     *
     * @param device      device
     * @param connectType connectType
     * @return {@link GaldeRaBaseConnector}
     */
    public final GaldeRaBaseConnector selectAccurateIdentStrategy(BaseDevice device, ConnectType connectType) {
        // An empty preference hands the choice to the fuzzy strategy. Any non-empty value sets the
        // check flag and is matched case-insensitively. For example, "wifi" on a GALDERA_WIFI_P2P
        // device stores the car-hotspot params {"isCarHotSpot":true} and then, being neither "AP"
        // nor "P2P", resolves to WlanConnector through the type mapping.
        String networkStr = PrefManager.getDeviceValue(context, "user_connect_type_prefs", "");
        LogUtil.logWarn(TAG, "selectAccurateIdentStrategy connectType: " + connectType
            + " ,networkStr:" + networkStr);
        if (TextUtils.isEmpty(networkStr)) {
            LogUtil.logError(TAG, "new selectAccurateIdentStrategy jsonConTypeStr is empty so select "
                + "FuzzyStrategy");
            return selectFuzzyRecognitionStrategy(device, connectType);
        } else {
            device.setCheckConnector(true);
            String carHotspotParams = "";
            if ("WIFI".equalsIgnoreCase(networkStr)) {
                try {
                    JSONObject jsonCarHotspot = new JSONObject();
                    jsonCarHotspot.put("isCarHotSpot", true);
                    carHotspotParams = jsonCarHotspot.toString();
                } catch (JSONException e) {
                    LogUtil.logError(TAG, "accurate ident create Json got an exception:" + e.getMessage());
                }
                LogUtil.logInfo(TAG, "accurate ident create carHotspotParams:" + carHotspotParams);
                device.setHotspotParams(carHotspotParams);
            }
            if ("AP".equalsIgnoreCase(networkStr)) {
                return HotspotConnector.getInstance(context);
            } else if ("P2P".equalsIgnoreCase(networkStr)) {
                return WlanConnector.getInstance(context);
            } else {
                return selectConnectorByType(connectType);
            }
        }
    }

    /**
     * 通过本地缓存记录查看车机上次连接手机时连热点还是WLAN
     *
     * @param device      device
     * @param connectType connectType
     * @return {@link GaldeRaBaseConnector}
     */
    public final GaldeRaBaseConnector selectFuzzyRecognitionStrategy(BaseDevice device, ConnectType connectType) {
        try {
            // The cache is a JSON object whose fields are read as strings. optString gives "" for
            // a missing key, and Boolean.parseBoolean treats anything other than "true" (in any
            // case) as false.
            String jsonStr = PrefManager.getDeviceValue(context, "last_time_connect_info_prefs", "");
            LogUtil.logWarn(TAG, "selectFuzzyRecognitionStrategy connectType: " + connectType
                + " ,jsonStr:" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                LogUtil.logError(TAG, "selectFuzzyRecognitionStrategy cacheJson is empty");
                return selectConnectorByType(connectType);
            }

            boolean isCacheCarConnPhoneApState = false;
            boolean isCacheP2pConnState = false;
            boolean isCacheWifiConnState = false;
            ConnectType cacheConnectType = null;

            JSONObject jsonObj = new JSONObject(jsonStr);

            if (!TextUtils.isEmpty(jsonObj.optString("saved_car_conn_phone_ap"))) {
                isCacheCarConnPhoneApState = Boolean.parseBoolean(jsonObj.optString("saved_car_conn_phone_ap"));
            }
            if (!TextUtils.isEmpty(jsonObj.optString("wifi_connect"))) {
                isCacheWifiConnState = Boolean.parseBoolean(jsonObj.optString("wifi_connect"));
            }
            if (!TextUtils.isEmpty(jsonObj.optString("p2p_state"))) {
                isCacheP2pConnState = Boolean.parseBoolean(jsonObj.optString("p2p_state"));
            }
            if (!TextUtils.isEmpty(jsonObj.optString("key_auto_connect_type"))) {
                // The cached type string must match an enum constant name exactly.
                cacheConnectType = ConnectType.valueOf(jsonObj.optString("key_auto_connect_type"));
            }
            boolean currentIsWifiConn = LocalDeviceManager.getInstance().isHotspotActive();
            LogUtil.logWarn(TAG, "selectFuzzyRecognitionStrategy cacheConnectType:" + cacheConnectType
                + " ,isCacheP2pConnState:" + isCacheP2pConnState + " ,currentIsWifiConn:" + currentIsWifiConn
                + " ,isCacheWifiConnState:" + isCacheWifiConnState
                + " ,isCacheCarConnPhoneApState:" + isCacheCarConnPhoneApState);

            // The flag is set once the JSON has parsed, before any branch, so every outcome below
            // is then stored by selectConnector.
            device.setCheckConnector(true);
            // The cached P2P check wins over wifi_connect. For example, a cache with
            // key_auto_connect_type "GALDERA_WIFI_P2P", p2p_state "true" and wifi_connect "true"
            // returns WlanConnector and sets no hotspot params.
            if (cacheConnectType == ConnectType.GALDERA_WIFI_P2P && isCacheP2pConnState) {
                LogUtil.logInfo(TAG, "history select WLAN start P2P,then go P2P");
                return WlanConnector.getInstance(context);
            } else if (isCacheWifiConnState) {
                String carHotspotParams = "";
                try {
                    JSONObject jsonCarHotspot = new JSONObject();
                    jsonCarHotspot.put("isCarHotSpot", true);
                    carHotspotParams = jsonCarHotspot.toString();
                } catch (JSONException e) {
                    LogUtil.logError(TAG, "create Json got an exception:" + e.getMessage());
                }
                LogUtil.logInfo(TAG, "create carHotspotParams:" + carHotspotParams);
                device.setHotspotParams(carHotspotParams);
                return selectConnectorByType(connectType);
            } else {
                return selectConnectorByType(connectType);
            }
        } catch (JSONException e) {
            // A parse failure on the cached JSON is logged, and the method falls through to the
            // plain type mapping below with the check flag still unset.
            LogUtil.logError(TAG, "exception JSONException" + e.getMessage());
        }

        return selectConnectorByType(connectType);
    }

    @Override
    public int getConnectTimeout(BaseDevice device) {
        // The fallback of 25000 matches the default in GaldeRaBaseConnector.
        GaldeRaBaseConnector connector = getConnector(device);
        // For Wi-Fi types, resolving the connector may run the selection strategies, which can set
        // the device's check flag and hotspot params.
        if (connector == null) {
            LogUtil.logWarn(TAG, "get galdera connector timeout with null connector");
            return 25000;
        }

        return connector.getConnectTimeout(device);
    }

    @Override
    public boolean isNeedRefreshTimeout(BaseDevice device) {
        GaldeRaBaseConnector connector = getConnector(device);
        if (connector == null) {
            LogUtil.logWarn(TAG, "get galdera connector refresh with null connector");
            return false;
        }
        return connector.isNeedRefreshTimeout();
    }

    @Override
    public boolean isStillWorking(BaseDevice device) {
        GaldeRaBaseConnector connector = getConnector(device);
        if (connector == null) {
            LogUtil.logWarn(TAG, "get galdera connector work check with null connector");
            return false;
        }
        return connector.isStillWorking();
    }

    @Override
    public void setNextConnState(int state, String error) {
        // Acts on currentDevice, not on a parameter, so the connector is whichever one the last
        // prepared device resolves to.
        GaldeRaBaseConnector connector = getConnector(getCurrentDevice());
        LogUtil.logAutoConnect(TAG, "setNextConnState connector=" + connector);
        if (connector == null) {
            LogUtil.logWarn(TAG, "setNextConnState connector is null. ");
            return;
        }
        connector.setNextConnState(state, error);
    }

    @Override
    public void getConnectRequest() {
        // do nothing
    }

    @Override
    public void cancelConnect() {
        GaldeRaBaseConnector connector = getConnector(getCurrentDevice());
        LogUtil.logAutoConnect(TAG, "cancelConnect connector=" + connector);
        if (connector == null) {
            LogUtil.logWarn(TAG, "cancelConnect connector is null. ");
            return;
        }
        // Passes false for the user flag of cancelByUser.
        connector.cancelByUser(getCurrentDevice(), false);
    }

    @Override
    public void setPinCode(String pinCode) {
        // do nothing
    }

    @Override
    public void prepareConnect(DeviceSlot dev, ConnectorCallback connCallback) {
        // A null device makes getConnector return null, so the device is known to be non-null once
        // the connector check passes.
        BaseDevice device = dev.getDevice();
        GaldeRaBaseConnector connector = getConnector(device);
        if (connector == null) {
            LogUtil.logWarn(TAG, "execute connector is null. ");
            return;
        }

        int opera = dev.getSlot();
        // These flags are read before connector.prepareConnect runs, so the log shows the device
        // as it was before preparation.
        boolean isFirst = device.isFirstConnect();
        boolean isUser = device.isConnectedByUser();
        boolean isGuide = device.isConnectedByGuide();
        boolean isRetry = device.isRetryConnect();
        boolean isAuto = device.isEncrypted();
        boolean isNotify = device.isConnectByNotification();

        // The connector is prepared before the device becomes currentDevice. connect,
        // cancelConnect and setNextConnState then resolve against this device.
        connector.prepareConnect(dev, connCallback);
        setCurrentDevice(dev.getDevice());
        LogUtil.logAutoConnect(TAG, "prepareConnect " + connector + " opera=" + opera
            + " isFirst=" + isFirst
            + " isUser=" + isUser
            + " isGuide=" + isGuide
            + " isRetry=" + isRetry
            + " isNotify=" + isNotify
            + " isAuto=" + isAuto);
    }

    @Override
    public void connect() {
        // The activation id is ensured before any connector lookup, so it happens even when no
        // connector resolves.
        HonorAutoDeviceManager.getInstance().ensureActivationId();
        GaldeRaBaseConnector connector = getConnector(getCurrentDevice());
        LogUtil.logAutoConnect(TAG, "connect connector=" + connector);
        if (connector == null) {
            LogUtil.logWarn(TAG, "connect connector is null. ");
            return;
        }
        // The retry manager is told a connect is starting before the connector begins, so retry
        // handling during this attempt sees it as started.
        RetryGaldeRaManager instance = RetryGaldeRaManager.getInstance();
        instance.startConnect();
        connector.connect(getCurrentDevice());
    }

    @Override
    public void disconnect(BaseDevice device) {
        // Unlike cancelConnect, this resolves the connector from the given device rather than from
        // currentDevice.
        GaldeRaBaseConnector connector = getConnector(device);
        LogUtil.logAutoConnect(TAG, "disconnect connector=" + connector);
        if (connector == null) {
            LogUtil.logWarn(TAG, "disconnect connector is null. ");
            return;
        }
        // The device must be an AutoDevice. Any other BaseDevice with a GaldeRa type throws
        // ClassCastException here.
        connector.disconnectByUser((AutoDevice) device);
    }
}
