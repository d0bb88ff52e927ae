/*
 * Reads the key map from a Serializable stored under "dataMap" instead of from separate bundle
 * strings, and requires keyType inside that map. The map goes straight to
 * IdsUserDataRequestMessage, so every non-empty entry other than keyType becomes a key.
 * Validation, posting and listener callbacks are inherited unchanged.
 */
package app.idsdata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.io.Serializable;
import java.util.Map;

public class IdsUserDataV2CloudUpload extends IdsUserDataCloudUpload {
    @Override
    public Intent buildIntent(String messageName, Bundle extra) {
        Intent intent = new Intent();
        intent.putExtra("messageName", messageName);
        intent.putExtra("event", messageName);

        // Without a Map under dataMap, the intent carries no OperationMsg. checkParams rejects
        // that case before buildIntent is reached.
        if (extra != null && extra.containsKey("dataMap")) {
            Serializable mapSerializable = extra.getSerializable("dataMap");
            if (mapSerializable instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, String> extraMap = (Map<String, String>) mapSerializable;
                intent.putExtra("OperationMsg", GsonUtils.toJson(new IdsUserDataRequestMessage(extra, extraMap)));
            }
        }
        intent.putExtra("sender", "APP");
        intent.putExtra("receiver", "IDS");
        return intent;
    }

    /**
     * 检查dataMap中的keyType
     *
     * @param extra data
     * @return true or false
     */
    @Override
    public boolean checkMainKey(Bundle extra) {
        // extra is non-null here because checkParams tests for null before calling this.
        if (!extra.containsKey("dataMap")) {
            IALog.warn("IdsUserDataV2CloudUpload", "bundle has not dataMap");
            return false;
        }
        Serializable mapSerializable = extra.getSerializable("dataMap");
        String keyType = null;
        if (mapSerializable instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> dataMap = (Map<String, String>) mapSerializable;
            // keyType is read only when the value is a Map; anything else leaves it null and fails
            // the check below.
            keyType = dataMap.get("keyType");
        }
        if (TextUtils.isEmpty(keyType)) {
            IALog.warn("IdsUserDataV2CloudUpload", "dataMap has not keyType");
            return false;
        }
        return true;
    }
}
