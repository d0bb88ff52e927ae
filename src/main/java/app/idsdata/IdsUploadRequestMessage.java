/*
 * Builds the request body for cloud contact and app uploads, which Gson serialises under the names
 * given in each SerializedName. The constructor fills the identity fields from a fresh UUID, the
 * app's package name and the device id, copies the append flag from the bundle, and pulls
 * contacts, extension and installedApps out of the JSON string stored under "values".
 */
package app.idsdata;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;

/**
 * Description：请求相关数据
 *
 */

public class IdsUploadRequestMessage {
    @SerializedName(value = "requestId")
    private String requestId;

    @SerializedName(value = "callingUid")
    private String callingUid;

    @SerializedName(value = "uid")
    private String uid;

    @SerializedName(value = "ownerId")
    private String ownerId;

    @SerializedName(value = "append")
    private boolean append;

    @SerializedName(value = "contacts")
    private String contacts;

    @SerializedName(value = "extension")
    private String extension;

    @SerializedName(value = "installedApps")
    private String installedApps;

    public IdsUploadRequestMessage(Bundle params) {
        // A new id for each message, so every posted Intent carries its own request id.
        this.requestId = UuidUtils.getUuid();
        this.callingUid = IAssistantConfig.getInstance().getAppContext().getPackageName();
        BaseUtils.getStringFromBundle(params, "udid");
        this.uid = DeviceUtil.getUdid();
        this.ownerId = "PHONE";
        // Bundle.getBoolean gives false when the key is absent, so a bundle without "append"
        // produces a non-appending request.
        this.append = params.getBoolean("append");
        IALog.debug("IdsHotWordRequestMessage", "requestId: " + requestId
            + " callingUid:" + callingUid + "uid:" + uid + " ownerId:" + ownerId);
        String str = BaseUtils.getStringFromBundle(params, "values");
        // When toBean yields null, the three data fields below stay null.
        JsonObject values = GsonUtils.toBean(str, JsonObject.class);
        if (values != null) {
            // Each field is copied only when the member exists; a member that is a JSON object or
            // array makes getAsJsonPrimitive throw ClassCastException.
            if (values.getAsJsonPrimitive("contacts") != null) {
                this.contacts = values.getAsJsonPrimitive("contacts").getAsString();
            }
            if (values.getAsJsonPrimitive("extension") != null) {
                this.extension = values.getAsJsonPrimitive("extension").getAsString();
            }
            if (values.getAsJsonPrimitive("installedApps") != null) {
                this.installedApps = values.getAsJsonPrimitive("installedApps").getAsString();
            }
        }
    }

}
