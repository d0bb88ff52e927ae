/*
 * Tracks which kinds of phone metadata may be sent to the connected car, and carries that data in
 * both directions. init builds a table of entries with bit flags, records the current protocol and
 * device, and registers appDataListener with DataFusionMgr. Requests from the car rewrite the
 * shared enabledFlags mask. updateAbilities turns that mask into per-entry transferable states and
 * sends an ability reply over the ICCE or magic-link channel. Metadata itself passes through
 * per-type services that getService creates on first use and caches. deinit unregisters the
 * listener, releases the services and empties the table, so init must run again before lookups
 * find anything.
 */
package metadata.transfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.devicemgr.HonorAutoDeviceManager;
import app.metadata.CallMetaDataService;
import app.metadata.DataTypeFiveMetaService;
import app.metadata.DataTypeThreeMetaService;
import app.metadata.MediaMetaDataService;
import app.metadata.MessageMetaDataService;
import app.report2.ReportDataFormatter;

import com.google.gson.JsonObject;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.autoservice.service.metadata.interfaces.MetaDataServiceIntf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataTransferManager {
    private static final String TAG = "MetaDataTransferManager";

    private static final int MAGIC_LINK_DEVICE_DATA_TYPE = 117;

    /**
     * Car requests and this side's ability replies use the same message type, 1025.
     */
    private static final int REQUEST_AA_DATA_COMMAND = 1025;

    private static final int RESPONSE_AA_DATA_COMMAND = 1025;

    private static final int MESSAGE_DATA_TYPE = 1026;

    private static final int MEDIA_DATA_TYPE = 1027;

    private static final int TYPE_MEDIA = 1;

    private static final int TYPE_CALL = 2;

    private static final int TYPE_NAVIGATION = 3;

    private static final int TYPE_MESSAGE = 4;

    /**
     * Calendar, weather, intelligent and IOT all share type 5. findNameByType(5) therefore
     * resolves to CALENDAR, the first such entry, and createService builds one service for all
     * four.
     */
    private static final int TYPE_CALENDAR = 5;

    private static final int TYPE_WEATHER = 5;

    private static final int TYPE_INTELLIGENT = 5;

    private static final int TYPE_IOT = 5;

    /**
     * MESSAGE has flag 0, so no bit mask can ever select it. The other flags are distinct powers
     * of two, from 1 up to 64.
     */
    private static final int MESSAGE_FLAG = 0;

    private static final int MEDIA_FLAG = 1;

    private static final int CALL_FLAG = 2;

    private static final int NAVIGATION_FLAG = 4;

    private static final int CALENDAR_FLAG = 8;

    private static final int WEATHER_FLAG = 16;

    private static final int INTELLIGENT_FLAG = 32;

    private static final int IOT_FLAG = 64;

    private static final String KEY_MESSAGE = "MESSAGE";

    private static final String KEY_MEDIA = "MEDIA";

    private static final String KEY_CALL = "CALL";

    private static final String KEY_NAVIGATION = "NAVIGATION";

    private static final String KEY_CALENDAR = "CALENDAR";

    private static final String KEY_WEATHER = "WEATHER";

    private static final String KEY_INTELLIGENT = "INTELLIGENT";

    private static final String KEY_IOT = "IOT";

    private static final String PKG_NAME = "com.hihonor.autoservice";

    private static final String META_DATA_SYNC = "RequestAAData";

    private static final String META_DATA_RESPONSE = "ResponseAAData";

    private static final String PROTOCOL_DEVICE_REQUEST = "deviceRequest";

    private static final String PROTOCOL_DEVICE_RESPONSE = "deviceResponse";

    private static final String DEVICE_REQUEST_METADATA_TYPE = "metaDataType";

    private static final String DEVICE_METADATA_REQUEST = "metaDataRequest";

    private static final int METADATA_REQUEST_ENABLE = 1;

    private static final String DEVICE_RESPONSE_CODE = "RespCode";

    private static final int DEVICE_RESPONSE_CODE_SUCCESS = 100000;

    private static final int REPORT_SUPPORTED_METADATA_TYPE = 1;

    private static final int REPORT_TRANSFERABLE_METADATA_TYPE = 2;

    /**
     * The static singleton keeps the Context passed to init, so the lint warning about that is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static MetaDataTransferManager instance;

    public Context context;

    public boolean inited;

    /**
     * Bit mask of flags the car has enabled. handleRequestAaData replaces it whole,
     * handleDeviceRequest sets or clears single bits, and clearServices zeroes it.
     */
    public int enabledFlags = 0;

    /**
     * Numeric protocol read once in init. It picks the reply channel in sendAbilityResponse and is
     * passed to reports and the media service.
     */
    public int protocolType;

    public String deviceId;

    public final Map<Integer, MetaDataServiceIntf> services = new HashMap<>();

    /**
     * Copy-on-write, so each loop iterates a snapshot and does not fail if another thread clears
     * or rebuilds the table meanwhile.
     */
    public final List<MetaDataEntry> metaDataItems = new CopyOnWriteArrayList<>();

    public MetaDataTransferManager() {
    }

    public static synchronized MetaDataTransferManager getInstance() {
        if (instance == null) {
            instance = new MetaDataTransferManager();
        }
        return instance;
    }

    public void init(Context context) {
        // deinit resets the flag, so init can run again after it.
        if (inited) {
            LogUtil.logWarn(TAG, "already inited");
            return;
        }
        this.inited = true;
        this.context = context;
        initMetaDataItems();
        // Protocol and device id are captured once here. A later change of car is not seen until
        // deinit and init run again.
        this.protocolType = HonorAutoDeviceManager.getInstance().getCurrentProtocolType();
        this.deviceId = HonorAutoDeviceManager.getInstance().getCurrentDeviceId();
        // The listener is registered last, so a callback that arrives at once already finds the
        // table built.
        DataFusionMgr.getInstance().addDataListener(appDataListener);
    }

    /**
     * 初始化元数据项
     */
    public final void initMetaDataItems() {
        // Clearing first keeps exactly eight entries on a rebuild. Only MESSAGE starts
        // transferable, and updateAbilities never changes it.
        metaDataItems.clear();
        metaDataItems.add(new MetaDataEntry(KEY_MESSAGE, TYPE_MESSAGE, MESSAGE_FLAG, true));
        metaDataItems.add(new MetaDataEntry(KEY_MEDIA, TYPE_MEDIA, MEDIA_FLAG, false));
        metaDataItems.add(new MetaDataEntry(KEY_CALL, TYPE_CALL, CALL_FLAG, false));
        metaDataItems.add(new MetaDataEntry(KEY_NAVIGATION, TYPE_NAVIGATION, NAVIGATION_FLAG, false));
        metaDataItems.add(new MetaDataEntry(KEY_CALENDAR, TYPE_CALENDAR, CALENDAR_FLAG, false));
        metaDataItems.add(new MetaDataEntry(KEY_WEATHER, TYPE_WEATHER, WEATHER_FLAG, false));
        metaDataItems.add(new MetaDataEntry(KEY_INTELLIGENT, TYPE_INTELLIGENT, INTELLIGENT_FLAG, false));
        metaDataItems.add(new MetaDataEntry(KEY_IOT, TYPE_IOT, IOT_FLAG, false));
    }

    public final RemoteAppDataListener appDataListener = new RemoteAppDataListener() {
        @Override
        public Bundle onData(AppData data) {
            // Every path returns an empty Bundle, so nothing is carried back to the sender.
            if (data == null) {
                LogUtil.logWarn(TAG, "receive data is null");
                return new Bundle();
            }
            int messageType = data.getMessageType();
            LogUtil.logInfo(TAG, "receive data type: " + messageType);
            // Type 1025 carries a RequestAAData mask from the car, 117 a magic-link device
            // request, and 1026 and 1027 incoming message and media data. All other types are
            // ignored.
            switch (messageType) {
                case REQUEST_AA_DATA_COMMAND:
                    handleRequestAaData(data.getMessageData());
                    break;
                case MAGIC_LINK_DEVICE_DATA_TYPE:
                    handleDeviceRequest(data);
                    break;
                case MESSAGE_DATA_TYPE:
                    dispatchToService(TYPE_MESSAGE, data);
                    break;
                case MEDIA_DATA_TYPE:
                    dispatchToService(TYPE_MEDIA, data);
                    break;
                default:
                    break;
            }
            return new Bundle();
        }
    };

    public final DeviceResponseCallback responseCallback = new DeviceResponseCallback() {
        @Override
        public void onSuccess(int requestId) {
            LogUtil.logInfo(TAG, "send metadata info response success reqId:" + requestId);
        }

        @Override
        public void onFail(int reqId, int errorCode, String error) {
            LogUtil.logInfo(TAG, "send metadata info response failed reqId:" + reqId +
                    ",error code:" + errorCode + "error message:" + error);
        }
    };

    /**
     * 获取元数据项
     *
     * @param name 元数据key
     * @return 元数据项
     */
    @Nullable
    public final MetaDataEntry findItemByName(String name) {
        // An empty or null name returns null, as does any name once clearServices has emptied the
        // table.
        if (TextUtils.isEmpty(name)) {
            LogUtil.logWarn(TAG, "empty name");
            return null;
        }
        for (MetaDataEntry data : metaDataItems) {
            if (name.equals(data.getName())) {
                return data;
            }
        }
        return null;
    }

    /**
     * 获取元数据name
     *
     * @param type 元数据type
     * @return name
     */
    @Nullable
    public final String findNameByType(int type) {
        // Returns the first match, so type 5 gives CALENDAR. An unknown type or an empty table
        // gives null.
        for (MetaDataEntry data : metaDataItems) {
            if (data.getType() == type) {
                return data.getName();
            }
        }
        return null;
    }

    /**
     * 设置元数据是否支持传输到车机
     *
     * @param name 数据类型名
     * @param value 是否支持
     */
    public void setTransferable(String name, boolean value) {
        // Unknown names and unchanged values do nothing. Otherwise updateAbilities recomputes
        // every entry except MESSAGE from enabledFlags. For example, setTransferable("MEDIA",
        // true) with enabledFlags 0 ends with MEDIA false again, though a reply is still sent.
        MetaDataEntry entry = findItemByName(name);
        if (entry == null) {
            return;
        }
        if (entry.isTransferable() == value) {
            LogUtil.logInfo(TAG, "transferable is not change");
            return;
        }
        entry.setTransferable(value);
        updateAbilities();
    }

    /**
     * 判断是否支持元数据传输到车机
     *
     * @param name 数据类型名
     * @return 是否支持
     */
    public boolean isTransferable(String name) {
        MetaDataEntry item = findItemByName(name);
        if (item != null) {
            return item.isTransferable();
        }
        return false;
    }

    /**
     * 获取并解析车机端请求的元数据项
     *
     * @param json json数据
     */
    public final void handleRequestAaData(String json) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.logWarn(TAG, "request meta data invalid data");
            return;
        }
        Optional<JsonObject> optionalJsonObject = GsonUtil.parseJsonObject(json);
        if (!optionalJsonObject.isPresent()) {
            LogUtil.logError(TAG, "Failed to parse JSON data");
            return;
        }
        JsonObject jsonObject = optionalJsonObject.get();
        if (!jsonObject.has(META_DATA_SYNC)) {
            LogUtil.logWarn(TAG, "Missing RequestAAData field");
            return;
        }
        // The int replaces the whole mask. A value of 3 sets bits 1 and 2, so MEDIA and CALL
        // become transferable. A value of 7 also sets bit 4, yet NAVIGATION stays off in
        // updateAbilities. The raw mask is reported before the states are recomputed.
        enabledFlags = jsonObject.get(META_DATA_SYNC).getAsInt();
        ReportDataFormatter.reportActionInfo(protocolType, deviceId, REPORT_SUPPORTED_METADATA_TYPE, String.valueOf(enabledFlags));
        updateAbilities();
    }

    public final void handleDeviceRequest(AppData data) {
        if (data == null) {
            LogUtil.logWarn(TAG, "received data is null");
            return;
        }
        // Only requests whose package equals PKG_NAME are handled.
        if (!TextUtils.equals(data.getPackageName(), PKG_NAME)) {
            LogUtil.logWarn(TAG, "package is error, package:" + data.getPackageName());
            return;
        }
        String messageData = data.getMessageData();
        if (messageData == null) {
            LogUtil.logWarn(TAG, "received message data is null");
            return;
        }
        try {
            JSONObject json = new JSONObject(messageData);
            JSONObject deviceRequest = json.getJSONObject(PROTOCOL_DEVICE_REQUEST);
            // metaDataType is a mask that selects entries by flag, and metaDataRequest 1 enables
            // them while any other value disables them. For example, type 3 with request 1 sets
            // the MEDIA and CALL bits.
            int metaDataType = deviceRequest.getInt(DEVICE_REQUEST_METADATA_TYPE);
            int metaDataRequest = deviceRequest.getInt(DEVICE_METADATA_REQUEST);
            for (MetaDataEntry metaData : metaDataItems) {
                if ((metaData.getFlag() & metaDataType) == 0) {
                    continue;
                }
                if (metaDataRequest == METADATA_REQUEST_ENABLE) {
                    enabledFlags |= metaData.getFlag();
                    metaData.setTransferable(true);
                    // The media service is initialised once for each selected entry, not only for
                    // MEDIA.
                    MediaServiceManager.getInstance().init(context, "MAGIC_LINK");
                } else {
                    enabledFlags &= ~metaData.getFlag();
                    metaData.setTransferable(false);
                }
            }
        } catch (JSONException e) {
            LogUtil.logWarn(TAG, "received message type happen exception");
        }
        // Runs even after a JSON error, so the car still gets a reply built from the unchanged
        // mask. The recompute also overrides the states set above; a selected NAVIGATION, for
        // instance, ends false.
        updateAbilities();
    }

    /**
     * 更新接口能力
     */
    public final void updateAbilities() {
        // MESSAGE is left out of the map and keeps its own state. Every other entry is true only
        // when its flag is in the mask and it is not NAVIGATION. For example, mask 6 gives CALL
        // true, NAVIGATION false and MEDIA false.
        Map<String, Boolean> abilities = new HashMap<>();
        for (MetaDataEntry data : metaDataItems) {
            if (data.getType() == TYPE_MESSAGE) {
                continue;
            }
            boolean transferable = (enabledFlags & data.getFlag()) != 0
                    && data.getType() != TYPE_NAVIGATION;
            data.setTransferable(transferable);
            abilities.put(data.getName(), transferable);
        }
        sendAbilityResponse(abilities);
    }

    public final void sendAbilityResponse(Map<String, Boolean> abilities) {
        // protocolType is mapped back to the enum. Only MAGIC_LINK and ICCE send a reply; other
        // protocols send nothing.
        ProtocolManager.ProtocolType type = ProtocolManager.ProtocolType.fromNumber(protocolType);
        if (type == null) {
            LogUtil.logWarn(TAG, "unknow protocol type car connect, return.");
            return;
        }
        switch (type) {
            case MAGIC_LINK:
                // The magic-link reply carries only a success code, not the ability map.
                sendMagicLinkAbilityResponse();
                break;
            case ICCE:
                sendIcceAbilityResponse(abilities);
                break;
            default:
                break;
        }
    }

    /**
     * 通过ICCE通道发送能力配置数据
     *
     * @param abilities 元数据能力
     */
    public final void sendIcceAbilityResponse(Map<String, Boolean> abilities) {
        // The map is empty once the table has been cleared, and then nothing is sent or reported.
        if ((abilities == null) || (abilities.isEmpty())) {
            LogUtil.logWarn(TAG, "no ability to send");
            return;
        }
        try {
            // The payload has the shape {"ResponseAAData": {"MEDIA": true, "CALL": false, ...}}.
            JSONObject data = new JSONObject(abilities);
            JSONObject response = new JSONObject();
            response.put(META_DATA_RESPONSE, data);
            AppData appData = new AppData();
            appData.setMessageData(response.toString());
            appData.setMessageType(RESPONSE_AA_DATA_COMMAND);
            LogUtil.logInfo(TAG, "sendICCEMetaDataAbilityResponse data:" + response);
            DataFusionMgr.getInstance().sendData(appData, responseCallback);
            // The report value is the sum of the flags of enabled entries; MEDIA and CALL give 1 +
            // 2 = 3. The AtomicInteger acts as a counter the lambda can update.
            AtomicInteger support = new AtomicInteger();
            abilities.forEach((name, enable) -> accumulateAbility(support, name, enable));
            ReportDataFormatter.reportActionInfo(protocolType, deviceId, REPORT_TRANSFERABLE_METADATA_TYPE, String.valueOf(support.get()));
        } catch (JSONException e) {
            LogUtil.logError(TAG, "createMetaDataAbilityResponse error");
        }
    }

    /**
     * 统计支持的元数据能力
     *
     * @param support 记录能力
     * @param name 能力名称
     * @param enable 是否有此能力
     */
    private void accumulateAbility(AtomicInteger support, String name, Boolean enable) {
        MetaDataEntry item = findItemByName(name);
        // Names are mapped back to their entries to get the flags. Values coming from
        // updateAbilities are never null, so unboxing enable does not fail.
        if (item != null && enable) {
            support.addAndGet(item.getFlag());
        }
    }

    /**
     * 通过magiclink通道发送能力配置数据
     */
    public final void sendMagicLinkAbilityResponse() {
        AppData appData = new AppData();
        appData.setMessageType(MAGIC_LINK_DEVICE_DATA_TYPE);
        appData.setPackageName(PKG_NAME);
        appData.setHasUserInitiated(true);
        try {
            JSONObject deviceResponse = new JSONObject();
            deviceResponse.put(DEVICE_RESPONSE_CODE, DEVICE_RESPONSE_CODE_SUCCESS);
            JSONObject data = new JSONObject();
            data.put(PROTOCOL_DEVICE_RESPONSE, deviceResponse);
            appData.setMessageData(data.toString());
            LogUtil.logInfo(TAG, "sendMagicLinkMetaDataAbilityResponse data:" + data);
            DataFusionMgr.getInstance().sendData(appData, responseCallback);
        } catch (JSONException e) {
            LogUtil.logWarn(TAG, "send metadata ability response to magiclink has jsonException.");
        }
    }

    /**
     * 根据数据类型，将元数据发送到车机
     *
     * @param dataType 数据类型
     * @param bundle 元数据内容
     */
    public void sendMetaData(int dataType, Bundle bundle) {
        LogUtil.logInfo(TAG, "meta data type = " + dataType);
        // An unknown type gives a null name, so isTransferable returns false and nothing is sent.
        // All type-5 data is gated by CALENDAR's state alone.
        String metaDataName = findNameByType(dataType);
        if (!isTransferable(metaDataName)) {
            LogUtil.logWarn(TAG, "not support transfer this data to car");
            return;
        }
        // Types without a service are silently dropped.
        MetaDataServiceIntf service = getService(dataType);
        if (service != null) {
            service.sendMetaData(bundle);
        }
    }

    /**
     * 根据数据类型，分发接收到的元数据到指定业务逻辑
     *
     * @param dataType 数据类型
     * @param data 元数据内容
     */
    public void dispatchToService(int dataType, AppData data) {
        // Incoming data is not checked against the transferable state before it is dispatched.
        MetaDataServiceIntf service = getService(dataType);
        if (service != null) {
            service.onReceiveData(data);
        }
    }

    /**
     * 根据数据类型，获取对应服务类
     *
     * @param dataType 数据类型
     * @return 元数据服务intf
     */
    public final MetaDataServiceIntf getService(int dataType) {
        // A service is created and cached on first use. Types that createService does not handle
        // yield null, and callers skip them.
        MetaDataServiceIntf service = services.get(dataType);
        if (service == null) {
            service = createService(dataType);
            services.put(dataType, service);
        }
        return service;
    }

    /**
     * 根据数据类型创建对应service
     *
     * @param dataType 数据类型
     * @return 生成的元数据服务intf
     */
    public final MetaDataServiceIntf createService(int dataType) {
        switch (dataType) {
            case TYPE_MESSAGE:
                return new MessageMetaDataService(context);
            case TYPE_CALL:
                return new CallMetaDataService(context);
            case TYPE_NAVIGATION:
                return new DataTypeThreeMetaService(context);
            case TYPE_MEDIA:
                // The media service is given the protocol captured at init.
                return new MediaMetaDataService(context, protocolType);
            // 日历、天气、智能与IOT共用此类型
            case TYPE_CALENDAR:
                return new DataTypeFiveMetaService(context);
            default:
                return null;
        }
    }

    /**
     * 反初始化manager
     */
    public void deinit() {
        // Removing the listener first keeps incoming data from reaching services that are about to
        // be released. The media service is destroyed only for magic link, which is the protocol
        // that handleDeviceRequest initialises it for.
        inited = false;
        DataFusionMgr.getInstance().removeDataListener(appDataListener);
        if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            MediaServiceManager.getInstance().destroy("MAGIC_LINK");
        }
        clearServices();
    }

    public final void clearServices() {
        // After this, lookups return null and sendMetaData refuses every type until init rebuilds
        // the table. Each cached service is released before the cache is cleared.
        enabledFlags = 0;
        metaDataItems.clear();
        for (MetaDataServiceIntf item : services.values()) {
            item.release();
        }
        services.clear();
    }
}
