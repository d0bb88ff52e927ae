/*
 * Parses hardware command strings as JSON and dispatches them by their cmdId to the registered
 * HardwareInfoListeners. cmdId "2" delivers the car and phone IP pair, "5" delivers a connection
 * request with a port, and "6" reports a feature as supported and then triggers the app-list sync
 * to the car. Any other cmdId is ignored.
 */
package hardware;

import android.text.TextUtils;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.capabilitymgmt.icce.HardwareInfoListener;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;

import app.capability2.NamePair;

import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareDataManager {
    private static final String KEY_INFO = "info";
    private static final String KEY_CMD_ID = "cmdId";
    private static final String KEY_PORT = "port";
    private static final String TAG = "HardWareDataMgr";
    /**
     * The copy-on-write list lets dispatch loops iterate a snapshot while listeners are added or
     * removed. add does not check for duplicates, so a listener added twice is called twice per
     * event, and a single remove drops only one entry.
     */
    public final CopyOnWriteArrayList<HardwareInfoListener> mListeners = new CopyOnWriteArrayList<>();

    public void parseHardwareInfo(String command) {
        if (TextUtils.isEmpty(command)) {
            LogUtil.logWarn(TAG, "parseHardwareInfo command null");
            return;
        }
        Optional<JSONObject> optionalJson = parseJson(command);
        if (!optionalJson.isPresent()) {
            LogUtil.logWarn(TAG, "parseHardwareInfo json error");
            return;
        }

        // optString returns an empty string when cmdId is absent, which lands in the default
        // branch. A numeric value is converted to text, so both {"cmdId":2} and {"cmdId":"2"}
        // match case "2".
        String cmdId = optionalJson.get().optString(KEY_CMD_ID);
        LogUtil.logInfo(TAG, "cmdId = " + cmdId);
        switch (cmdId) {
            case "2":
                // The info value must be a nested JSON object; a string or a missing key is logged
                // and nothing is dispatched.
                JSONObject jsonObject = optionalJson.get().optJSONObject(KEY_INFO);
                if (jsonObject == null) {
                    LogUtil.logWarn(TAG, "parseEngineData json error");
                    break;
                }
                dispatchNetworkInfo(jsonObject);
                break;
            case "5":
                // Listeners receive port 0 whenever the port cannot be read, so 0 here means the
                // port is unknown.
                int port = parseCarPort(optionalJson.get());
                for (HardwareInfoListener anyListener : mListeners) {
                    anyListener.onConnectionRequestReceived(port);
                }
                break;
            case "6":
                for (HardwareInfoListener anyListener : mListeners) {
                    // Feature "6" is always reported as supported (true). The desktop app-list
                    // sync starts only after every listener has been notified.
                    anyListener.onFeatureSupportStateReceived("6", true);
                }
                DesktopFusionManager.getInstance().syncAppListToCar(true);
                break;
            default:
                break;
        }
    }

    public void addListener(HardwareInfoListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeListener(HardwareInfoListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public final Optional<JSONObject> parseJson(String command) {
        if (TextUtils.isEmpty(command)) {
            return Optional.empty();
        }
        JSONObject jsonOb;
        try {
            jsonOb = new JSONObject(command);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "convertJsonObject json fail");
            return Optional.empty();
        }
        // The JSONObject constructor either returns an object or throws, so this Optional is
        // always present.
        return Optional.ofNullable(jsonOb);
    }


    public final void dispatchNetworkInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        NamePair namePair = new NamePair();
        // The car IP goes into the pair's name and the phone IP into its value. A missing key
        // becomes an empty string.
        namePair.setName(jsonObject.optString("carIp"));
        namePair.setValue(jsonObject.optString("phoneIp"));
        for (HardwareInfoListener anyListener : mListeners) {
            anyListener.onNetworkInfoReceived(namePair);
        }
    }

    public final int parseCarPort(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 0;
        }
        try {
            LogUtil.logAutoConnect(TAG, "invalid port data=" + jsonObject);
            // This method checks cmdId itself, so any other cmdId yields 0. getInt accepts numeric
            // strings, so {"cmdId":"5","port":"8080"} gives 8080, while a missing or non-numeric
            // port throws and ends at 0.
            String cmdId = jsonObject.getString(KEY_CMD_ID);
            if (TextUtils.equals(cmdId, "5")) {
                return jsonObject.getInt(KEY_PORT);
            }
        } catch (JSONException jsonException) {
            LogUtil.logError(TAG, "get car port got an exception");
        }
        return 0;
    }
}
