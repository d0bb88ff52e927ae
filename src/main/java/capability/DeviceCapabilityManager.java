/*
 * Negotiates capabilities between the phone and a connected car unit. init must run first: it
 * keeps the phone's capability JSON read from assets and registers a remote data listener. When
 * the car sends a message of type 115, its JSON is parsed into the car configuration and service
 * bitmask, registered capability listeners are told the connected device is ready, the car's
 * display info is reported, and the phone's own capability is sent back. isServiceSupported and
 * isAbilitySupported then answer queries against that stored car bitmask.
 */
package capability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceCapabilityListener;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import app.capability2.ConfigInfo;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * 设备能力协商
 *
 */
public class DeviceCapabilityManager {
    private static final Object INSTANCE_LOCK = new Object();

    private static final String TAG = "DeviceCapabilityManager:";

    /**
     * Copy-on-write set, so listeners can be added or removed from other threads while
     * loadCarCapability iterates it; adding the same listener twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<DeviceCapabilityListener> capabilityListeners = new CopyOnWriteArraySet<>();

    /**
     * Car service bitmask from the last parsed car config; it stays 0 until a type 115 message is
     * handled while listeners are registered.
     */
    private int carAbility;

    /**
     * Raw phone capability JSON read in init; its capabilitySet part is resent in every reply to
     * the car.
     */
    private String capabilityConfig;

    private Context context;

    @SuppressLint("StaticFieldLeak")
    private static volatile DeviceCapabilityManager instance;

    /**
     * Null until the first car message is parsed; isServiceSupported returns false while it or its
     * capability set is null.
     */
    private ConfigInfo carConfig;

    /**
     * 远端设备数据监听，车机上报能力时回调。
     */
    private final RemoteAppDataListener remoteAppDataListener = new RemoteAppDataListener() {
        @Override
        public Bundle onData(AppData appData) {
            Bundle bundle = new Bundle();
            if (appData == null) {
                LogUtils.logWarn(TAG, "data is null");
                return bundle;
            }
            int messageType = appData.getMessageType();
            LogUtils.logDebug(TAG, "message type is " + messageType);
            // Only type 115 is acted on; the reply is sent even when the car data could not be
            // parsed or no listener is registered, and every message type gets the same empty
            // bundle back.
            if (messageType == 115) {
                String config = appData.getMessageData();
                handleCarCapability(config);
                replyCapability();
            }
            return bundle;
        }
    };

    /**
     * 数据发送回调
     */
    private final DeviceResponseCallback responseCallback = new DeviceResponseCallback() {
        @Override
        public void onFail(int code, int deviceConfigType, String data) {
            LogUtils.logInfo(TAG, "exchange capability info response failed reqId:" + code);
        }

        @Override
        public void onSuccess(int code) {
            LogUtils.logInfo(TAG, "exchange capability info response success reqId:" + code);
        }
    };

    /**
     * 获取实例对象
     *
     * @return DeviceCapabilityManager
     */
    public static DeviceCapabilityManager getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DeviceCapabilityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化操作
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;
        capabilityConfig = FileUtil.readAssetAsString(context, "capability_config.json",
                StandardCharsets.UTF_8.toString());
        // The parsed ability is only logged here; the raw string is what later replies use, and an
        // unreadable or malformed file yields 0.
        int abilitySet = parseServiceAbility(capabilityConfig);
        LogUtils.logInfo(TAG, "load auto end capabilitySet:" + abilitySet);
        // The listener is registered only after context and capabilityConfig are set, so a car
        // message arriving right away can already build a full reply.
        DataFusionMgr.getInstance().addDataListener(remoteAppDataListener);
    }

    /**
     * 判断服务能力协商
     *
     * @param ability capability ability
     * @param serviceId service id
     * @return true is ability supported, false means not supported
     */
    public boolean isAbilitySupported(int ability, int serviceId) {
        int id;
        // Service IDs map to bit positions 1 to 8; any unlisted ID falls to bit 0, so it is judged
        // by whatever the car advertises in its lowest bit.
        switch (serviceId) {
            case 902:
                id = 1;
                break;
            case 901:
                id = 2;
                break;
            case 909:
                id = 3;
                break;
            case 912:
                id = 4;
                break;
            case 911:
                id = 5;
                break;
            case 910:
                id = 6;
                break;
            case 922:
                id = 7;
                break;
            case 923:
                id = 8;
                break;
            default:
                id = 0;
                break;
        }
        LogUtils.logDebug(TAG, "device ability:" + ability + ",service id :" + id);
        // Example: serviceId 901 maps to bit 2, mask 4; with ability 6 (binary 110) the AND is 4,
        // so it is supported, while ability 3 (binary 011) gives 0 and is not.
        return (ability & (1 << id)) > 0;
    }

    /**
     * 注销远端数据监听
     */
    public void unregisterDataListener() {
        DataFusionMgr.getInstance().removeDataListener(remoteAppDataListener);
    }

    /**
     * 注册设备能力监听器
     *
     * @param listener 注册的监听器
     */
    public void registerCapabilityListener(DeviceCapabilityListener listener) {
        LogUtils.logDebug(TAG, "register capability listener= " + listener);
        if (listener == null) {
            LogUtils.logWarn(TAG, "registerDeviceCapabilityListener type or listener is null.");
            return;
        }
        // A null listener is dropped with a warning instead of being added.
        capabilityListeners.add(listener);
    }

    /**
     * 取消注册设备能力监听器
     *
     * @param listener 注销的监听器
     */
    public void unregisterCapabilityListener(DeviceCapabilityListener listener) {
        // 若注册的是空指针监听，则不需要执行移除。
        if (listener == null) {
            LogUtils.logWarn(TAG, "unregisterDeviceCapabilityListener type or listener is null.");
            return;
        }
        capabilityListeners.remove(listener);
    }

    /**
     * 判断设备的服务ID是否支持
     *
     * @param serviceId 服务ID
     * @param subServiceId 子服务ID
     * @return true is support, false means not
     */
    public boolean isServiceSupported(int serviceId, int subServiceId) {
        if (carConfig == null || carConfig.getCapabilitySet() == null) {
            LogUtils.logWarn(TAG, "not find device capability");
            return false;
        }
        LogUtils.logInfo(TAG, "serviceId:" + serviceId + ", subServiceId:" + subServiceId);
        if (!isAbilitySupported(carAbility, serviceId)) {
            LogUtils.logWarn(TAG, "not support main service");
            return false;
        }
        // Sub-service IDs below 100 mean no sub-service check: once the main service bit is set,
        // the answer is true.
        if (subServiceId < 100) {
            LogUtils.logWarn(TAG, "support main service, sub service id invalid.");
            return true;
        }
        switch (subServiceId) {
            // Sub-service 101 is supported only when the car's hardware fusion section exists and
            // its camera flag is true; every other ID of 100 or more is unsupported.
            case 101:
                return carConfig.getCapabilitySet().getHardwareFusionService() != null
                        && carConfig.getCapabilitySet().getHardwareFusionService().getCamera();
            default:
                LogUtils.logWarn(TAG, "not support sub service id.");
                return false;
        }
    }

    private int parseServiceAbility(String json) {
        // Empty input, invalid JSON, a missing capabilitySet object or a missing service_ability
        // all end in 0.
        if (TextUtils.isEmpty(json)) {
            LogUtils.logError(TAG, "failed to load capability config file");
            return 0;
        }
        try {
            LogUtils.logDebug(TAG, "loadDeviceCapability begin. " + json);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject constraintObject = jsonObject.getJSONObject("capabilitySet");
            return constraintObject.getInt("service_ability");
        } catch (JSONException e) {
            LogUtils.logWarn(TAG, "exception while loading config file");
            return 0;
        }
    }

    /**
     * 接收车机的能力信息，进行设备能力协商。
     *
     * @param data 车机的能力信息
     */
    private void handleCarCapability(String data) {
        loadCarCapability(data);
    }

    private void loadCarCapability(String data) {
        // With no listeners registered the car data is ignored entirely: carConfig and carAbility
        // keep their previous values and nothing is reported.
        if (capabilityListeners.isEmpty()) {
            LogUtils.logWarn(TAG, "load capability listener is null, return.");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            LogUtils.logWarn(TAG, "load capability config is null, return.");
            return;
        }
        // If Gson returns null or no capability set, listeners are not notified, but the device
        // info report below still runs.
        carConfig = GsonUtil.fromJson(data, ConfigInfo.class);
        if (carConfig != null && carConfig.getCapabilitySet() != null) {
            carAbility = carConfig.getCapabilitySet().getServiceAbility();
            BaseDevice device = HonorAutoDeviceManager.getInstance().getConnectedMagicLinkDevice();
            LogUtils.logDebug(TAG, "handle car device ability value:" + carAbility + ",device:" + device);
            // The connected device gets the car bitmask as its channel index before listeners are
            // told it is ready, so they see the updated value; when no device is connected or it
            // is not a MagicLinkDevice, no listener is notified.
            if (device instanceof MagicLinkDevice) {
                device.setChannelIndex(carAbility);
                for (DeviceCapabilityListener listener : capabilityListeners) {
                    LogUtils.logDebug(TAG, "load capability listener:" + listener);
                    listener.onDeviceCapabilityReady(device);
                }
            }
        }
        reportCarDeviceInfo(data);
    }

    /**
     * 向车机回复手机的能力信息
     */
    private void replyCapability() {
        sendPhoneCapability();
    }

    private void sendPhoneCapability() {
        LogUtils.logDebug(TAG, "receive car capability, begin send phone capability to car.");
        DataFusionMgr.getInstance().sendData(buildCapabilityData(), responseCallback);
    }

    private AppData buildCapabilityData() {
        AppData appData = new AppData();
        // Without init there is no context, so an AppData with no package, type or data is
        // returned, and sendPhoneCapability still sends it.
        if (context == null) {
            LogUtils.logWarn(TAG, "send capability data, null context.");
            return appData;
        }
        if (TextUtils.isEmpty(capabilityConfig)) {
            LogUtils.logWarn(TAG, "send capability data, null capability config.");
            return appData;
        }
        appData.setPackageName("com.hihonor.autoservice");
        appData.setMessageType(115);
        appData.setMessageId(SystemUtils.generateUniqueId());
        JSONObject object = new JSONObject();
        // Keys are added in order; a JSON error part way, such as an unparsable capability config,
        // leaves the earlier keys in place and the message is sent with whatever was built.
        try {
            JSONObject appJsonObject = buildAppInfo();
            JSONObject deviceJsonObject = buildDeviceInfo(context);
            object.put("appInfo", appJsonObject);
            object.put("deviceInfo", deviceJsonObject);
            // The stored config is parsed again on each send so that only its capabilitySet
            // object, not the whole file, goes to the car.
            JSONObject configInfo = new JSONObject(capabilityConfig);
            JSONObject capabilityObject = configInfo.getJSONObject("capabilitySet");
            object.put("capabilitySet", capabilityObject);
        } catch (JSONException e) {
            LogUtils.logWarn(TAG, "send data has json exception.");
        }
        LogUtils.logDebug(TAG, "send request data:" + object);
        appData.setMessageData(object.toString());
        return appData;
    }

    private JSONObject buildAppInfo() throws JSONException {
        JSONObject object = new JSONObject();
        // Uses the context stored by init; buildCapabilityData has already returned early when it
        // is null.
        object.put("versionCode", PackageUtils.getVersionCode(context, context.getPackageName()));
        object.put("versionName", PackageUtils.getVersionName(context, context.getPackageName()));
        object.put("osVersion", Build.VERSION.RELEASE);
        return object;
    }

    /**
     * Public and static so the phone's display size, density, fold display mode, model and brand
     * can be built from any context; real display metrics are used, not the app window size.
     */
    public static JSONObject buildDeviceInfo(Context context) throws JSONException {
        DisplayMetrics displayMetrics = SystemUtils.getRealDisplayMetrics(context);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        int dpi = displayMetrics.densityDpi;
        int displayMode = HwFoldScreenManagerEx.getDisplayMode();
        JSONObject object = new JSONObject();
        object.put("DisplayHeight", h);
        object.put("DisplayWidth", w);
        object.put("DisplayDpi", dpi);
        object.put("fold_screen_mode", displayMode);
        object.put("deviceModel", Build.MODEL);
        object.put("deviceBrand", Build.BRAND);
        return object;
    }

    private void reportCarDeviceInfo(String data) {
        try {
            JSONObject carCapabilityObject = new JSONObject(data);
            // When the car sends no deviceInfo, zero dimensions, an empty brand and the model name
            // magiclink are reported; when deviceInfo exists but lacks a key, optInt gives 0 and
            // optString an empty string.
            JSONObject deviceInfo = carCapabilityObject.has("deviceInfo")
                    ? carCapabilityObject.getJSONObject("deviceInfo") : null;
            int w = 0;
            int h = 0;
            int dpi = 0;
            String brand = "";
            String deviceModel = "magiclink";
            if (deviceInfo != null) {
                w = deviceInfo.optInt("DisplayWidth");
                h = deviceInfo.optInt("DisplayHeight");
                dpi = deviceInfo.optInt("DisplayDpi");
                deviceModel = deviceInfo.optString("deviceModel");
                brand = deviceInfo.optString("deviceBrand");
            }
            int ability = carAbility;
            BaseDevice connectedDevice = HonorAutoDeviceManager.getInstance().getConnectedMagicLinkDevice();
            // With no connected device the protocol name is reported as empty.
            String protocolType = connectedDevice != null ? connectedDevice.getProtocolDisplayName() : "";
            int currentProtocolType = HonorAutoDeviceManager.getInstance().getCurrentProtocolType();
            // Reports the carAbility stored by loadCarCapability, which still holds its earlier
            // value, or 0, when the latest car config could not be parsed.
            BigDataReporter.reportDeviceInfo(currentProtocolType, brand, w, h, dpi, protocolType, deviceModel, 1,
                    ability);
        } catch (JSONException e) {
            LogUtils.logWarn(TAG, "exception while reportCarDeviceInfo");
        }
    }
}
