/*
 * Keeps a device id and vcode in static fields, parsed from an activation id stored in
 * preferences, and uses them to answer device-info queries and handle activation results.
 * handleActivationResult and queryDeviceInfo load the ids on demand and send reports through
 * BigDataReporter and the analytics reporter. queryDeviceInfo also asks the device manager to
 * create an activation id when none is stored. An activation success, or error code 1004, sets the
 * stored activation status to 1.
 */
package galdera.auth;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;
import galdera.capability.GalderaCapabilityAdapter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.datareport.adapter.HiAnalyticsReporter;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;

public class GaldeRaAuthManager {

    /**
     * Empty until loadActivationIds reads a non-empty activation id. An empty stored id leaves any
     * earlier values in place.
     */
    public static String deviceVcode = "";
    public static String deviceId = "";

    /**
     * Splits on '-'. Exactly two parts give the id and vcode, so "ab-12" gives "ab" and "12". Any
     * other count keeps the whole string as the id with an empty vcode, as with "a-b-c", and with
     * "ab-" because split drops the trailing empty part.
     */
    public static void loadActivationIds() {
        String activationId = PrefManager.getStringPref(GaldeRaManager.getAppContext(),
                PrefType.PREF_GALDERA_ACTIVATION_ID);
        if (TextUtils.isEmpty(activationId)) {
            LogUtil.logWarn("GaldeRaAuthorizationManager:", "empty activation id");
            return;
        }
        // Stored as "<device id>-<vcode>".
        String[] ids = activationId.split("-");
        if (ids.length == 2) {
            deviceId = ids[0];
            deviceVcode = ids[1];
        } else {
            deviceId = activationId;
            deviceVcode = "";
        }
    }

    /**
     * The vehicle channel is reported before the device id check, so it is sent even when no id is
     * known. The activation outcome reports are sent only when an id is present.
     */
    public static void handleActivationResult(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("GaldeRaAuthorizationManager:", "intent is null ");
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtil.logWarn("GaldeRaAuthorizationManager:", "no extra data in this intent");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            loadActivationIds();
        }
        String vehicleChannal = bundle.getString("vehicle_channel", null);
        if (!TextUtils.isEmpty(vehicleChannal)) {
            BigDataReporter.reportVcid(vehicleChannal,
                    GalderaCapabilityAdapter.getInstance().getFocusUiType());
        }
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.logInfo("GaldeRaAuthorizationManager:", "empty dev id");
            return;
        }

        boolean activation = bundle.getBoolean("activation", false);
        int resultCode = bundle.getInt("error", 0);
        LogUtil.logInfo("GaldeRaAuthorizationManager:", "Activation Result: " + activation
                + " result code = " + resultCode);
        // Reports 0 for a successful activation, otherwise the error extra, which defaults to 0
        // when absent.
        BigDataReporter.reportVudidResult(deviceId, 1, activation ? 0 : resultCode,
                System.currentTimeMillis());

        if (activation || resultCode == 1004) {
            PrefManager.putIntPref(GaldeRaManager.getAppContext(),
                    PrefType.PREF_GALDERA_ACTIVATION_STATUS, 1);
        }

        HiAnalyticsReporter.reportActiveResult(deviceId, deviceVcode, activation ? 0 : resultCode,
                HonorAutoDeviceManager.getInstance().getCurrentConnectType().toNumber());
    }

    public static Bundle queryDeviceInfo() {
        LogUtil.logInfo("GaldeRaAuthorizationManager:", "query Devices vudid ");

        // Always reloads from preferences. If the id is still empty after creating one, the
        // returned bundle carries an empty id and vcode and no reports are sent.
        loadActivationIds();
        if (TextUtils.isEmpty(deviceId)) {
            HonorAutoDeviceManager.getInstance().createActivationId();
            loadActivationIds();
        }

        if (!TextUtils.isEmpty(deviceId)) {
            BigDataReporter.reportVudidTime(deviceId, System.currentTimeMillis());
            int activationStatus = PrefManager.getIntPref(GaldeRaManager.getAppContext(),
                    PrefType.PREF_GALDERA_ACTIVATION_STATUS);
            HiAnalyticsReporter.reportDeviceStatus(deviceId, deviceVcode, activationStatus,
                    HonorAutoDeviceManager.getInstance().getCurrentConnectType().toNumber());
        }
        Bundle outBundle = new Bundle();
        outBundle.putString("device_id", deviceId);
        outBundle.putString("device_vcode", deviceVcode);
        outBundle.putString("rom_version", Build.DISPLAY);
        outBundle.putString("app_version", PackageUtils.getOwnVersionName(GaldeRaManager.getAppContext()));
        return outBundle;
    }
}
