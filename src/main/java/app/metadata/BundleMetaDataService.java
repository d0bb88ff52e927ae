package app.metadata;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.autoservice.service.metadata.interfaces.MetaDataServiceIntf;

/**
 * Sends a metadata bundle to the car as one JSON object: each bundle key becomes a JSON key with
 * its value, and a bean in the bundle becomes a nested object under its serialized names.
 */
public abstract class BundleMetaDataService implements MetaDataServiceIntf {
    private static final String TAG = "BundleMetaDataService";

    /**
     * MagicLink data of this service carries this package, as the metadata ability response does.
     */
    private static final String PKG_NAME = "com.hihonor.autoservice";

    public final Context context;

    public final int protocolType;

    /**
     * Car data message type the JSON is sent with.
     */
    public final int messageType;

    public final DeviceResponseCallback responseCallback = new DeviceResponseCallback() {
        @Override
        public void onSuccess(int handleId) {
            LogUtil.logInfo(TAG, "send metadata " + getDataType() + " success, id: " + handleId);
        }

        @Override
        public void onFail(int handleId, int errorCode, String status) {
            LogUtil.logWarn(TAG, "send metadata " + getDataType() + " failed, id: " + handleId
                    + " code: " + errorCode + " status: " + status);
        }
    };

    public BundleMetaDataService(Context context, int protocolType, int messageType) {
        this.context = context;
        this.protocolType = protocolType;
        this.messageType = messageType;
    }

    @Override
    public void sendMetaData(Bundle data) {
        if (data == null || data.isEmpty()) {
            LogUtil.logWarn(TAG, "no metadata to send, type " + getDataType());
            return;
        }
        AppData appData = new AppData();
        appData.setMessageType(messageType);
        appData.setMessageData(toJson(data).toString());
        if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            appData.setPackageName(PKG_NAME);
        }
        DataFusionMgr.getInstance().sendData(appData, responseCallback);
    }

    /**
     * Numbers, booleans and strings are written as they are; any other value goes through Gson.
     * A null value is left out.
     */
    @SuppressWarnings("deprecation")
    public static JsonObject toJson(Bundle data) {
        JsonObject json = new JsonObject();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value == null) {
                continue;
            }
            if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else if (value instanceof String) {
                json.addProperty(key, (String) value);
            } else {
                json.add(key, GsonUtil.GSON.toJsonTree(value));
            }
        }
        return json;
    }
}
