/*
 * Receives commands from the GaldeRa reverse-control channel as ResultData, turns each into an
 * Intent whose action is the command name, and dispatches it by that action string to the matching
 * manager, returning a Bundle reply. A lazily created singleton holds the Context set by init and
 * the vehicle channel captured from a channel notification, which getVehicleChannel exposes. Key
 * and touch events resume the navigation bar before they are handled. JSON payloads arrive as a
 * string under the params extra and are read through Gson. Activated device ids are compared
 * against local identifiers, and the result is saved as an activation status preference.
 */
package galdera.capability;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.auto.carlifeplus.caraudio.GalderaAudioController;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.control.RemoteControlListener;
import com.hihonor.autoservice.service.control.ReverseControlMgr;

import galdera.auth.GaldeRaAuthManager;
import app.channel.ChannelManager;
import app.media3.ResultData;
import app.devicemgr.HonorAutoDeviceManager;
import app.hardkey.HardKeyManager;
import velririx.CarNavigationBarManager;
import app.prefs.PrefManager;
import app.report2.ReportManager;
import app.voice2.HonorAutoVoiceManager;

import java.util.Optional;

/**
 * Routes GaldeRa reverse-control callbacks to the matching managers; init must run first, since
 * key handling and device id handling read context.
 */
public class GalderaCapabilityAdapter implements RemoteControlListener {
    private static final String TAG = "CapabilityAdapter: ";
    /**
     * Created lazily by getInstance, which is synchronized on the class so that concurrent first
     * calls still produce a single adapter.
     */
    public static GalderaCapabilityAdapter instance;
    /**
     * Null until init runs; onKeyEvent and handleActivatedDeviceId pass it on to other managers.
     */
    public Context context;
    /**
     * Written only by a galdera_notify_vehicle_channel command carrying a non-empty channel, so
     * getVehicleChannel returns null until such a command arrives.
     */
    public String vehicleChannel;

    public static synchronized GalderaCapabilityAdapter getInstance() {
        if (instance == null) {
            instance = new GalderaCapabilityAdapter();
        }
        return instance;
    }

    /**
     * Detaches this adapter from GaldeRa reverse control and releases the controller.
     */
    public void registerListener() {
        ReverseControlMgr.getInstance(this.context).unregisterListener(ProtocolManager.ProtocolType.GALDERA, this);
        ReverseControlMgr.getInstance(this.context).release();
    }

    /**
     * Queries the vehicle for the type of the screen that currently holds the focus UI.
     */
    public int getFocusUiType() {
        ResultData command = new ResultData();
        command.setName("galdera_other_vehicle_focus_ui");
        command.setCode(1);
        // The query goes out with code 1 and no callback, and the reply Bundle is read in this
        // same call; a null reply, or a reply without vehicle_event_type, leaves the
        // UNKNOWN_SCREEN number as the result.
        BaseBundle result = ChannelManager.getInstance().sendCmd(command, null);
        int screenType = BigDataReporter.ScreenTypeEnum.UNKNOWN_SCREEN.toNumber();
        if (result != null) {
            screenType = result.getInt("vehicle_event_type",
                    BigDataReporter.ScreenTypeEnum.UNKNOWN_SCREEN.toNumber());
        } else {
            LogUtils.logDebug(TAG, "getFocusUiType result == null");
        }
        LogUtils.logDebug(TAG, "getFocusUiType type: " + screenType);
        return screenType;
    }

    public String getVehicleChannel() {
        return vehicleChannel;
    }

    public void init(Context context) {
        // The context is stored before ReverseControlMgr is touched, so registration obtains the
        // controller with the same context that later calls use.
        this.context = context;
        // The controller is initialised before this adapter registers for GaldeRa callbacks on it.
        ReverseControlMgr.getInstance(context).init();
        ReverseControlMgr.getInstance(this.context).registerListener(ProtocolManager.ProtocolType.GALDERA, this);
    }

    @Override
    public Bundle onCommand(ResultData command) {
        // A null command gets an empty Bundle instead of an exception, so the caller always
        // receives a non-null reply.
        if (command == null) {
            return new Bundle();
        }
        Intent data = new Intent();
        // The command name becomes the intent action, which dispatchIntent switches on. The extras
        // are copied across so that handlers can read payloads such as params.
        data.setAction(command.getName());
        LogUtils.logInfo(TAG, "onCommand: " + data.getAction());
        if (command.getExtras() != null) {
            data.putExtras(command.getExtras());
        }
        return dispatchIntent(data);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        CarNavigationBarManager.getInstance().onResume();
        // The boolean from HardKeyManager is returned as is and reports whether the key code was
        // consumed.
        return HardKeyManager.handleKeyCode(context, event.getKeyCode());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) throws RemoteException {
        CarNavigationBarManager.getInstance().onResume();
        // After the navigation bar is resumed, handling falls back to the interface's default
        // implementation.
        return RemoteControlListener.super.onTouchEvent(event);
    }

    public Bundle dispatchIntent(Intent data) {
        // A switch on a null String throws NullPointerException, so a missing action is answered
        // with an empty Bundle before the switch.
        if (data == null || data.getAction() == null) {
            return new Bundle();
        }
        Bundle result = new Bundle();
        String action = data.getAction();
        // Cases that return directly hand back another manager's Bundle; all others fall through
        // to the shared result, which is empty except for use_galdera_opengl.
        switch (action) {
            case "galdera_encode_format":
                LogUtils.logInfo(TAG, "car galdera encode format");
                return CarSettingConfigManager.getInstance().handleCastConfigIntent(data);
            // Voice, map, music and phone commands are handled by the voice manager.
            case "honor_voice_recognize":
            case "honor_app_close":
            case "honor_app_start":
            case "honor_phone_select":
            case "honor_voice_common":
            case "honor_map_control":
            case "honor_map_poi":
            case "honor_ecology_query_results":
            case "honor_map_navigation":
            case "honor_voice_wake_up":
            case "honor_voice_speak":
            case "honor_music_search":
            case "honor_phone_dial":
            case "honor_music_control":
            case "honor_phone_control":
                return HonorAutoVoiceManager.getInstance().invokeGalderaMethod(data);
            case "galdera_notify_wireless_ip":
                LogUtils.logInfo(TAG, "car galdeRa start wireless ip");
                HonorAutoDeviceManager.getInstance().forwardIntent(data);
                break;
            case "galdera_other_notify_activated_device_id":
                LogUtils.logInfo(TAG, "galdera cached device id");
                handleActivatedDeviceId(data);
                break;
            case "galdera_request_prepare_cast":
                com.hihonor.autoservice.service.cast.CastManager.getInstance().startVirtualDisplay(data);
                break;
            case "galdera_request_stop_cast":
                com.hihonor.autoservice.service.cast.CastManager.getInstance().reset();
                break;
            case "honor_map_status":
                return HonorAutoVoiceManager.getInstance().buildMapStateBundle();
            case "galdera_notify_music_control_interrupt":
                GalderaAudioController.getInstance().resetAudioFocus(data);
                break;
            case "galdera_notify_vehicle_channel": {
                // If any step yields nothing (no extras, no JSON object, or no vehicle_channel
                // member), Optional.map ends empty and the channel becomes "". For example, params
                // {"vehicle_channel":"A1"} yields "A1".
                Optional<Bundle> infoBundle = Optional.ofNullable(data.getExtras());
                String param = infoBundle.map(GalderaCapabilityAdapter::extractVehicleParams).orElse("");
                String channel = GsonUtil.parseJsonObject(param)
                        .map(GalderaCapabilityAdapter::extractVehicleChannel)
                        .map(JsonElement::getAsString).orElse("");
                // An empty channel leaves the previous vehicleChannel untouched. A non-empty one
                // is stored, reported together with the current focus screen type (getFocusUiType
                // makes another channel round trip), and set as the report model id.
                if (!TextUtils.isEmpty(channel)) {
                    vehicleChannel = channel;
                    LogUtils.logInfo(TAG, "VEHICLE_CHANNEL: " + vehicleChannel);
                    BigDataReporter.reportVcid(channel, getFocusUiType());
                    ReportManager.getInstance().setModelId(vehicleChannel);
                }
                break;
            }
            case "galdera_induce_message_separate":
                CardHostManager.getInstance().initNavigationCard(data);
                break;
            case "notify_nav_status_changed":
                // forwardNavStatus is posted to the main handler, so the map manager is notified
                // on the main thread and this call returns the empty result without waiting.
                AppExecutors.getInstance().getMainHandler().post(() -> forwardNavStatus(data));
                break;
            case "galdera_notify_connect_state":
                LogUtils.logInfo(TAG, "car galdera start connect phone");
                // Both this action and galdera_notify_p2p_connect_state only log and mark the
                // connection as started.
                ReportManager.getInstance().markConnectStarted();
                break;
            case "galdera_activation_result":
                LogUtils.logInfo(TAG, "galdera activation result");
                GaldeRaAuthManager.handleActivationResult(data);
                break;
            case "galdera_notify_video_encode_status":
                GalderaAudioController.getInstance().saveVideoEncodeStatus(data);
                break;
            case "use_galdera_opengl":
                // An unsupported GaldeRa app gets an empty Bundle. Otherwise use_opengl_type is 1
                // when OpenGL is enabled and 0 when it is not.
                if (!CarSettingConfigManager.getInstance().isGalderaAppSupported()) {
                    return result;
                }
                result.putInt("use_opengl_type",
                        CarSettingConfigManager.getInstance().isOpenGlEnabled() ? 1 : 0);
                break;
            case "galdera_notify_p2p_connect_state":
                LogUtils.logInfo(TAG, "car galdera start connect notify wifi p2p connect state");
                ReportManager.getInstance().markConnectStarted();
                break;
            case "galdera_other_request_focus":
                LogUtils.logInfo(TAG, "focus back to honor auto dock");
                DockAppManager.getInstance().notifyFocusBack();
                break;
            case "galdera_request_device_id":
                LogUtils.logInfo(TAG, "galdera query device vudid");
                // Like the encode-format, voice and map-status cases, this returns the other
                // manager's Bundle instead of the shared result.
                return GaldeRaAuthManager.queryDeviceInfo();
            default:
                break;
        }
        return result;
    }

    /**
     * Classifies the device id sent by GaldeRa: status 1 when it matches the hashed UDID or the
     * stored unique device id, 2 otherwise.
     */
    public final void handleActivatedDeviceId(Intent intent) {
        // An empty id only triggers creation of a new activation id and returns early, so no
        // activation status preference is written in that case.
        String deviceId = extractDeviceId(intent);
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.logInfo(TAG, "no devId in galdera");
            HonorAutoDeviceManager.getInstance().createActivationId();
            return;
        }
        // The UDID hash is checked first. The stored unique device id is read only when the hash
        // does not match, so a match on the hash never touches that preference.
        String vin = HashUtil.getUdidHash();
        int status = 1;
        if (deviceId.equals(vin)) {
            LogUtils.logInfo(TAG, "it is activated legacy device");
        } else {
            vin = PrefManager.getStringPref(context, PrefType.PREF_UNIQUE_DEVICE_ID);
            if (deviceId.equals(vin)) {
                LogUtils.logInfo(TAG, "it is activated new device");
            } else {
                LogUtils.logInfo(TAG, "unknown device id from galdera");
                status = 2;
            }
        }
        // The value saved is always local, either the UDID hash or the stored unique id, and never
        // the id GaldeRa sent when it matched neither.
        HonorAutoDeviceManager.getInstance().saveActivationId(vin);
        // The status is written after the activation id is saved: 1 for a match on either local
        // id, 2 for an unknown id.
        PrefManager.putIntPref(
                context,
                PrefType.PREF_GALDERA_ACTIVATION_STATUS,
                status
        );
    }

    public final String extractDeviceId(Intent intent) {
        // A null intent gives an empty id, which makes handleActivatedDeviceId create a new
        // activation id.
        if (intent == null) {
            LogUtils.logWarn(TAG, "intent is null ");
            return "";
        }
        // The id is taken as the activated_device_id member of the params JSON. For example,
        // {"activated_device_id":"abc"} gives "abc", and any empty step gives "".
        return GsonUtil.parseJsonObject(Optional.ofNullable(intent.getExtras())
                        .map(GalderaCapabilityAdapter::extractParamsFromBundle).orElse(""))
                .map(GalderaCapabilityAdapter::extractActivatedDeviceId).map(JsonElement::getAsString)
                .orElse("");
    }

    /**
     * Runs on the main handler when dispatchIntent posts a notify_nav_status_changed command.
     */
    public static void forwardNavStatus(Intent intent) {
        MapAppManager.getInstance().notifyBaiduNaviStatusChange(intent);
    }

    /**
     * Returns "" when params is absent, and the vehicle-channel case then parses that empty
     * string.
     */
    public static String extractVehicleParams(Bundle bundle) {
        return bundle.getString("params", "");
    }

    /**
     * Returns null when the member is missing, and the Optional.map that calls this turns that
     * null into an empty result.
     */
    public static JsonElement extractVehicleChannel(JsonObject object) {
        return object.get("vehicle_channel");
    }

    public static JsonElement extractActivatedDeviceId(JsonObject object) {
        return object.get("activated_device_id");
    }

    /**
     * This is the same params lookup, used by extractDeviceId for the activation payload.
     */
    public static String extractParamsFromBundle(Bundle bundle) {
        return bundle.getString("params", "");
    }
}
