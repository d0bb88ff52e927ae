/*
 * Handles vehicle-control traffic through one shared instance. Incoming AppData messages are
 * parsed as JSON and sent one of two ways: a capability snapshot replaces the capability field,
 * and a control response updates the stored capability with its volume part. sendCommand turns a
 * Bundle into a volume request and hands it to DataFusionMgr along with the caller's callback.
 * getVolumeInfo and updateVolume both read the capability field and do nothing useful until a
 * capability message has been parsed, so volume updates are kept only after that.
 */
package app.carcontrol;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.CarDataHandler;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import vehicle.VehicleControlCapability;

import vehicle.VehicleControlCapabilityResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CarControlManager implements CarDataHandler {

    private static final String TAG_CONTROL = "CarControlMgr";

    private static final String MESSAGE_CAPABILITY_RESPONSE = "VehicleControlCapabilityResp";

    private static final String MESSAGE_CONTROL_RESDONSE = "VehicleControlResp";

    private static final String KEY_STATUS_CODE = "respCode";

    private static final String SUCCESS = "success";

    private static final String VOLUME_KEY = "volume";

    private static final String DOMAIN_VOLUME = "volume";

    private static final String INTENT_SETVOLUME = "setvolume";

    private static final int APP_CONTROL_CAR_DATA_REQUEST = 1022;

    /**
     * Created lazily by getInstance with double-checked locking; volatile so that a thread reading
     * it outside the lock sees a fully built object.
     */
    public static volatile CarControlManager instance;

    public boolean enabled = false;

    /**
     * Null until handleCapabilityResponse first parses a message; updateVolume then changes it in
     * place.
     */
    public VehicleControlCapabilityResponse capability = null;

    public static CarControlManager getInstance() {
        if (instance == null) {
            synchronized (CarControlManager.class) {
                if (instance == null) {
                    instance = new CarControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no capability has been parsed or its holder is null; otherwise it returns
     * getCapability(), which may itself be null.
     */
    @Nullable
    public VehicleControlCapability getVolumeInfo() {
        if (capability == null) {
            return null;
        }
        if (capability.getHolder() == null) {
            return null;
        }

        return capability.getCapability();
    }

    public final void handleCapabilityResponse(JSONObject response) throws JSONException {
        if (response == null) {
            LogUtil.logWarn(TAG_CONTROL, "empty capability response");
            return;
        }

        LogUtil.logInfo(TAG_CONTROL, "handleCapabilityQueryResponse response : " + response.toString());

        // The whole message object is deserialized, not only its VehicleControlCapabilityResp
        // entry, and it replaces any earlier capability.
        capability = GsonUtil.fromJson(response.toString(),
            VehicleControlCapabilityResponse.class);
    }

    @Override
    public boolean handleMessage(AppData data) {
        if (data == null) {
            LogUtil.logWarn(TAG_CONTROL, "null app data");
            return false;
        }

        return handleControlMessage(data.getMessageData());
    }

    public boolean handleControlMessage(String messageData) {
        if (TextUtils.isEmpty(messageData)) {
            LogUtil.logError(TAG_CONTROL, "handleCarControlRespMessage: empty messageData");
            return false;
        }
        try {
            JSONObject messageDataJson = new JSONObject(messageData);
            // A non-empty VehicleControlCapabilityResp entry marks a capability message. Anything
            // else is treated as a control response, even a message with neither key, and the
            // method still returns true.
            String carCapabilityResp = messageDataJson.optString(MESSAGE_CAPABILITY_RESPONSE);
            if (!TextUtils.isEmpty(carCapabilityResp)) {
                LogUtil.logInfo(TAG_CONTROL, "received all capability status");
                handleCapabilityResponse(messageDataJson);
            } else {
                // optJSONObject gives null when the key is missing or is not an object, and
                // handleDeviceStatus then returns without effect.
                JSONObject carVolStatus = messageDataJson.optJSONObject(MESSAGE_CONTROL_RESDONSE);
                LogUtil.logInfo(TAG_CONTROL, "received device status");
                handleDeviceStatus(carVolStatus);
            }
            return true;
        } catch (JSONException e) {
            LogUtil.logError(TAG_CONTROL, "handleCarControlMessage JSON parse error: ");
        }
        return false;
    }

    public final void handleDeviceStatus(JSONObject response) throws JSONException {
        if (response == null) {
            return;
        }

        // A missing respCode defaults to fail, so only an explicit success value gets past this
        // check.
        String result = response.optString(KEY_STATUS_CODE, "fail");
        if (!SUCCESS.equals(result)) {
            LogUtil.logWarn(TAG_CONTROL, "failed to change car volume");
            return;
        }

        // The volume entry is read as a string and parsed again. For example,
        // {"respCode":"success","volume":{"currentVolume":"8"}} yields {"currentVolume":"8"}. A
        // malformed string throws to the caller.
        String json = response.optString(VOLUME_KEY);
        if (!TextUtils.isEmpty(json)) {
            updateVolume(new JSONObject(json));
        }
    }

    public void sendCommand(String domain, Bundle params, DeviceResponseCallback callback) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (params == null) {
            return;
        }

        LogUtil.logInfo(TAG_CONTROL, "sendCommand:" + domain);
        AppData data = null;
        // Only the volume domain builds a request. Any other domain leaves data null, so nothing
        // is sent and the callback is never called.
        switch (domain) {
            case DOMAIN_VOLUME:
                data = buildVolumeRequest(params);
                break;
            default:
                LogUtil.logInfo(TAG_CONTROL, "domain is not support");
                break;
        }
        if (data == null) {
            LogUtil.logInfo(TAG_CONTROL, "data is null");
            return;
        }
        DataFusionMgr.getInstance().sendData(data, callback);
    }

    /**
     * Builds message type 1022 with a body such as
     * {"VehicleControl":{"volume":{"intent":"setvolume","volume":"5"}}}. The volume value is added
     * only for the setvolume intent. A missing intent puts null, and org.json removes that key
     * instead.
     */
    public final AppData buildVolumeRequest(Bundle params) {
        AppData data = new AppData();
        data.setMessageType(APP_CONTROL_CAR_DATA_REQUEST);
        JSONObject request = new JSONObject();
        try {
            JSONObject setVolume = new JSONObject();
            String intent = params.getString("intent");
            setVolume.put("intent", intent);
            if (INTENT_SETVOLUME.equals(intent)) {
                setVolume.put("volume", params.getString("volume"));
            }
            JSONObject vehicleControl = new JSONObject();
            vehicleControl.put("volume", setVolume);
            request.put("VehicleControl", vehicleControl);
        } catch (JSONException e) {
            LogUtil.logInfo(TAG_CONTROL, "domain is not support");
        }
        data.setMessageData(request.toString());
        return data;
    }

    public final void updateVolume(JSONObject volumeJson) {
        if (volumeJson == null) {
            LogUtil.logWarn(TAG_CONTROL, "empty volume response");
            return;
        }
        // Missing fields become empty strings through optString and are skipped below.
        String currentVolume = volumeJson.optString("currentVolume");
        String status = volumeJson.optString("status");
        LogUtil.logInfo(TAG_CONTROL, "current car volume :" + currentVolume);

        // Volume is stored only inside an existing capability with a holder; otherwise the values
        // are only logged.
        if (capability == null || capability.getHolder() == null) {
            LogUtil.logWarn(TAG_CONTROL, "no need save volume");
            return;
        }

        VehicleControlCapability volume = capability.getCapability();

        boolean isChanged = false;
        if (volume == null) {
            volume = new VehicleControlCapability();
        }

        // Each value is written only when it is non-empty and differs from the field it is
        // compared with. currentVolume is checked against getVehicleId and written with setSerial;
        // status is checked against getModel and written with setModel.
        if (!TextUtils.isEmpty(currentVolume) && !currentVolume.equals(volume.getVehicleId())) {
            volume.setSerial(currentVolume);
            isChanged = true;
            LogUtil.logDebug(TAG_CONTROL, "currentVolume changed to: " + currentVolume);
        }
        if (!TextUtils.isEmpty(status) && !status.equals(volume.getModel())) {
            volume.setModel(status);
            isChanged = true;
            LogUtil.logDebug(TAG_CONTROL, "status changed to: " + status);
        }

        // The object is set back only when a field changed, which is also the only way a newly
        // created object gets attached.
        if (isChanged) {
            capability.setCapability(volume);
            LogUtil.logInfo(TAG_CONTROL, "volume info updated: " + volume);
        }
    }
}
