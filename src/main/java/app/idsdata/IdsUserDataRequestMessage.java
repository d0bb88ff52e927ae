/*
 * Holds the Gson-serialized body of a user-data request. The constructor fills the request id with
 * a fresh UUID and the calling uid with the package name. It takes the uid from the bundle or from
 * a privacy UUID, and data value and version from the bundle. The data type and key list come from
 * the map. The setters return this so they can be chained.
 */
package app.idsdata;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求消息bean类
 *
 */
public class IdsUserDataRequestMessage {
    @SerializedName("requestId")
    private String requestId;

    @SerializedName("callingUid")
    private String callingUid;

    @SerializedName("uid")
    private String uid;

    @SerializedName("dataType")
    private String dataType;

    @SerializedName("dataValue")
    private String dataValue;

    @SerializedName("keys")
    private List<KeyValue> keys;

    @SerializedName("dataVersion")
    private String dataVersion;

    public IdsUserDataRequestMessage(Bundle bundle, Map<String, String> extra) {
        this.requestId = UuidUtils.getUuid();
        this.callingUid = IAssistantConfig.getInstance().getAppContext().getPackageName();
        String localUid = BaseUtils.getStringFromBundle(bundle, "udid");
        // Only an exact empty string from the bundle triggers the privacy UUID fallback.
        this.uid = "".equals(localUid) ? UuidUtils.getPrivacyUuid() : localUid;
        IALog.debug("IdsUserDataRequestMessage", "requestId: " + requestId + " callingUid:" + callingUid + "uid:" + uid);
        setDataValue(BaseUtils.getStringFromBundle(bundle, "values"))
                .setDataVersion(BaseUtils.getStringFromBundle(bundle, "dataVersion"));
        setDataType(extra.get("keyType"));
        // keyType is skipped here because it already became dataType. The map's iteration order
        // decides the order of keys.
        extra.forEach(this::addFilteredEntry);
    }

    private void addFilteredEntry(final String key, final String value) {
        if (!TextUtils.isEmpty(key) && !"keyType".equals(key)) {
            addEntry(key, value);
        }
    }

    public final IdsUserDataRequestMessage setDataType(final String dataType) {
        this.dataType = dataType;

        return this;
    }

    public final IdsUserDataRequestMessage addEntry(final String name, final String value) {
        // Pairs with an empty name or value are dropped, and the list is created lazily. If
        // nothing is added, keys stays null and Gson leaves it out of the JSON by default.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            if (this.keys == null) { // 仅在为null时创建
                this.keys = new ArrayList<>(6);
            }

            KeyValue kvalue = new KeyValue(name, value);
            this.keys.add(kvalue);
        }
        return this;
    }

    public final IdsUserDataRequestMessage setDataValue(final String dataValue) {
        // An empty value is ignored, so dataValue keeps its prior value, which is null when called
        // from the constructor.
        if (!TextUtils.isEmpty(dataValue)) {
            this.dataValue = dataValue;
        }

        return this;
    }

    public final IdsUserDataRequestMessage setDataVersion(final String dataVersion) {
        // An empty or missing version is sent as "0".
        if (TextUtils.isEmpty(dataVersion)) {
            this.dataVersion = "0";
        } else {
            this.dataVersion = dataVersion;
        }

        return this;
    }

    /**
     * One key entry, serialized as an object with name and value fields.
     */
    public static class KeyValue {
        @SerializedName("name")
        private String name;

        @SerializedName("value")
        private String value;

        public KeyValue(String k, String v) {
            this.name = k;
            this.value = v;
        }
    }
}
