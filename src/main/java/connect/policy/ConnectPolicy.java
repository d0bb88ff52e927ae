/*
 * Chooses whether to connect to a discovered device and returns an int code: -1 for an unknown
 * protocol, 0 for no decision, 1 to connect, 2 not to connect, 3 to auto-connect. makeDecision
 * routes on the device's protocol type. The GALDERA branch then routes on connect type to a
 * signal-strength rule, a USB rule, and the hotspot and Wi-Fi P2P rules. Stored preferences supply
 * per-device auto-connect choices, keyed by a SHA-256 hash of the device name. A NearbyProxy
 * lookup of auto info gates both Wi-Fi paths.
 */
package connect.policy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.nearby.NearbyProxy;
import app.prefs.PrefManager;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to manage to select connect channel of galdera.
 *
 */
public class ConnectPolicy {
    private static final String TAG = "ConnectPolicy: ";

    private static final int DEFAULT_DECISION = -1;

    private static final int DECISION_NONE = 0;

    private static final int DECISION_CONNECT = 1;

    private static final int DECISION_DO_NOT_CONNECT = 2;

    private static final int DECISION_AUTO_CONNECT = 3;

    private static final int MIN_AUTO_INFO_COUNT = 1;

    private static final int RSS_THRESHOLD = -60;

    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    public static volatile ConnectPolicy instance;

    public static final Object lock = new Object();

    public Context context;

    public ConnectPolicy(Context context) {
        this.context = context;
    }

    /**
     * Get singleton instance of manager class.
     *
     * @param context application context.
     * @return instance of manager class.
     */
    public static ConnectPolicy getInstance(Context context) {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two racing threads from each building one. Only the first caller's
        // context is kept; later arguments are ignored.
        if (ConnectPolicy.instance == null) {
            synchronized (lock) {
                if (ConnectPolicy.instance == null) {
                    ConnectPolicy.instance = new ConnectPolicy(context);
                }
            }
        }
        return instance;
    }

    /**
     * make decision for Honor galdera.
     *
     * @param device basedevice
     * @return decision
     */
    public final int getConnectDecision(BaseDevice device) {
        // A missing connect type yields do-not-connect (2), not the -1 that makeDecision gives for
        // a missing protocol type.
        ConnectType type = device.getConnectType();
        if (type == null) {
            LogUtil.logWarn(TAG, "galdeRaDecision type is null, return default");
            return DECISION_DO_NOT_CONNECT;
        }
        switch (type) {
            case GALDERA_BLE_P2P: {
                // The value from getDeviceCategory is compared as signal strength: -70 or exactly
                // -60 is refused, while -59 goes on to the stored auto-connect choice.
                int rss = device.getDeviceCategory();
                if (rss <= RSS_THRESHOLD) {
                    LogUtil.logDebug(TAG, "rssi is low return. ");
                    return DECISION_DO_NOT_CONNECT;
                }
                return getAutoConnectDecision(device);
            }
            case GALDERA_USB_AOA:
            case GALDERA_USB_ADB_ENHANCED:
            case GALDERA_USB_ADB:
                // A USB device the user disconnected gets auto-connect (3); otherwise plain
                // connect (1).
                if (device.isUserDisConnected()) {
                    return DECISION_AUTO_CONNECT;
                }
                return DECISION_CONNECT;
            case GALDERA_WIFI_HOTSPOT:
                return getHotspotDecision(device);
            case GALDERA_WIFI_P2P:
                return getWifiP2pDecision(device);
            default:
                return DECISION_DO_NOT_CONNECT;
        }
    }

    /**
     * get autoconnect decision for Honor galdera.
     *
     * @param device basedevice
     * @return decision
     */
    public final int getAutoConnectDecision(BaseDevice device) {
        if (device == null) {
            LogUtil.logError(TAG, "isAutoConnect, device is null");
            return DECISION_DO_NOT_CONNECT;
        }
        // The preference key is the Base64 SHA-256 of the device name, so an empty or null name
        // gives an empty key and do-not-connect.
        String deviceSn = sha256Hash(device.getDeviceName());
        if (TextUtils.isEmpty(deviceSn)) {
            return DECISION_DO_NOT_CONNECT;
        }
        // No stored value means no choice was ever saved, so NONE (0) is returned rather than a
        // connect decision.
        String packageName = PrefManager.getDeviceString(context, deviceSn, "");
        if (packageName.isEmpty()) {
            return DECISION_NONE;
        }
        boolean isAutoConnect = false;
        try {
            // The stored value is parsed as a JSON object whose boolean under the same hashed key
            // marks auto-connect. Malformed JSON or a missing key leaves false, which yields plain
            // CONNECT (1).
            JSONObject jsonObject = new JSONObject(packageName);
            isAutoConnect = jsonObject.getBoolean(deviceSn);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "isAutoConnect got an exception");
        }
        if (isAutoConnect) {
            return DECISION_AUTO_CONNECT;
        } else {
            return DECISION_CONNECT;
        }
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and Base64-encodes the digest. Empty or null input, and
     * a missing algorithm, both return "", which getAutoConnectDecision treats as no key.
     */
    public final String sha256Hash(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] hashBytes = digest.digest();
            return Base64.encodeToString(hashBytes, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logError(TAG, "getHashcode exception!");
            return "";
        }
    }

    /**
     * make decision for Intelligent galdera.
     *
     * @param device basedevice
     * @return decision
     */
    public final int getIcceDecision(BaseDevice device) {
        // ICCE devices are always accepted.
        return DECISION_CONNECT;
    }

    public final int getHotspotDecision(BaseDevice device) {
        // A first or retried attempt connects at once, skipping every check below.
        boolean retryConnect = device.isFirstConnect() || device.isRetryConnect();
        if (retryConnect) {
            return DECISION_CONNECT;
        }
        // Otherwise at least one stored auto-info record for this name is required, and the device
        // must be encrypted. Failing either check returns do-not-connect.
        List<BaseDevice> deviceList = NearbyProxy.getInstance().queryAutoInfo(device.getDeviceName());
        if (deviceList == null || deviceList.size() < MIN_AUTO_INFO_COUNT) {
            return DECISION_DO_NOT_CONNECT;
        }
        if (!device.isEncrypted()) {
            return DECISION_DO_NOT_CONNECT;
        }
        return DECISION_CONNECT;
    }

    public final int getWifiP2pDecision(BaseDevice device) {
        boolean retryConnect = device.isFirstConnect() || device.isRetryConnect();
        if (retryConnect) {
            return DECISION_CONNECT;
        }
        List<BaseDevice> deviceList = NearbyProxy.getInstance().queryAutoInfo(device.getDeviceName());
        if (deviceList == null || deviceList.size() < MIN_AUTO_INFO_COUNT) {
            return DECISION_DO_NOT_CONNECT;
        }
        if (!device.isEncrypted()) {
            return DECISION_DO_NOT_CONNECT;
        }
        // Only the Wi-Fi P2P path can return auto-connect. Names in the "wlan_device" preference
        // set get 3, and all others get 1.
        Set<String> existingDevices = PrefManager.getStringSetPref(context, "wlan_device", new HashSet<>());
        if (existingDevices != null ? existingDevices.contains(device.getDeviceName()) : false) {
            return DECISION_AUTO_CONNECT;
        }
        return DECISION_CONNECT;
    }

    /**
     * make decision for magiclink galdera.
     *
     * @param device basedevice
     * @return decision
     */
    public final int getMagicLinkDecision(BaseDevice device) {
        // Magic-link devices always get NONE (0).
        return DECISION_NONE;
    }

    /**
     * make decision for registered protocol.
     *
     * @param device basedevice
     * @return decision
     */
    public int makeDecision(BaseDevice device) {
        // Entry point for every protocol. A null or unhandled protocol type gives -1, which is
        // distinct from the explicit do-not-connect code 2.
        ProtocolManager.ProtocolType type = device.getProtocolType();
        LogUtil.logVerbose(TAG, "makeDecision type=" + type);
        if (type == null) {
            LogUtil.logWarn(TAG, "makeDecision type is null, return default");
            return DEFAULT_DECISION;
        }
        switch (type) {
            case GALDERA:
                return getConnectDecision(device);
            case MAGIC_LINK:
                return getMagicLinkDecision(device);
            case ICCE:
                return getIcceDecision(device);
            default:
                return DEFAULT_DECISION;
        }
    }
}
