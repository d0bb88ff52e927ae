/*
 * Turns update and delete requests into Intents posted to the ability operation module. Each
 * request is validated first: an invalid one reports -2 to the listener, and a valid one has the
 * parsed callback's error code and message relayed back. buildIntent copies six bundle entries
 * into a map, which IdsUserDataRequestMessage turns into its data type and key list, serialized as
 * JSON under "OperationMsg". checkMainKey and buildIntent are overridable, and the V2 subclass
 * replaces both.
 */
package app.idsdata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.VoicekitCallbackInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.abilityconnector.dataservice.IdsCloudDataUpload;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class IdsUserDataCloudUpload extends IdsCloudDataUpload {
    private static final String TAG = "IdsUserDataCloudUpload";

    public Intent buildIntent(String messageName, Bundle extra) {
        Intent intent = new Intent();
        intent.putExtra("messageName", messageName);
        intent.putExtra("event", messageName);

        Map<String, String> extraMap = new HashMap<>();
        // The bundle's mainKey is stored as keyType, which the message uses as its dataType and
        // leaves out of its key list.
        extraMap.put("keyType", BaseUtils.getStringFromBundle(extra, "mainKey"));
        extraMap.put("ownerId", BaseUtils.getStringFromBundle(extra, "ownerId"));
        extraMap.put("exkey1", BaseUtils.getStringFromBundle(extra, "exKey1"));
        extraMap.put("exkey2", BaseUtils.getStringFromBundle(extra, "exKey2"));
        extraMap.put("exkey3", BaseUtils.getStringFromBundle(extra, "exKey3"));
        extraMap.put("language", BaseUtils.getStringFromBundle(extra, "language"));
        intent.putExtra("OperationMsg", GsonUtils.toJson(new IdsUserDataRequestMessage(extra, extraMap)));
        intent.putExtra("sender", "APP");
        intent.putExtra("receiver", "IDS");
        return intent;
    }

    /**
     * 检查mainKey
     *
     * @param extra data
     * @return true or false
     */
    public boolean checkMainKey(Bundle extra) {
        String mainKeyVal = BaseUtils.getStringFromBundle(extra, "mainKey");
        if (TextUtils.isEmpty(mainKeyVal)) {
            IALog.warn(TAG, "mainKey empty");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: null bundle, main key, then values for non-delete messages only. For
     * example, a bundle with mainKey and no values passes for userDataDelete but fails for
     * userDataUpdate.
     */
    public final boolean checkParams(String messageName, Bundle extra) {
        if (extra == null) {
            IALog.warn(TAG, "bundle null");
            return false;
        }
        if (!checkMainKey(extra)) {
            return false;
        }
        // 2. 非删除消息校验dataValue
        if ("userDataDelete".equals(messageName)) {
            IALog.info(TAG, "delete no need check dataValues");
            return true;
        }
        String dataValVal = BaseUtils.getStringFromBundle(extra, "values");
        if (TextUtils.isEmpty(dataValVal)) {
            IALog.warn(TAG, "dataValues empty");
            return false;
        }
        return true;
    }

    @Override
    public Optional<Bundle> queryData(String type, Bundle extra) {
        // Queries are not supported here and always return empty.
        return Optional.empty();
    }

    @Override
    public void updateData(String type, Bundle extra, BaseDataServiceListener listener) {
        IALog.info(TAG, "userData update to ids");
        boolean checkResult = checkParams("userDataUpdate", extra);
        if (!checkResult) {
            IALog.warn(TAG, "check updateData invalid");
            // With no listener, an invalid request is dropped after the warning.
            if (listener != null) {
                listener.onResult(-2, "the params is invalid");
                return;
            }
            return;
        }
        Intent intent = buildIntent("userDataUpdate", extra);
        // The result arrives later through the callback, which notifyResult parses and relays.
        ModuleInstanceFactory.Ability.operation().postMessage(intent,
                voicekitCallbackInfo -> notifyResult(listener, voicekitCallbackInfo));
    }

    /**
     * A null listener means the callback result is discarded unparsed.
     */
    private void notifyResult(BaseDataServiceListener listener, VoicekitCallbackInfo voicekitCallbackInfo) {
        if (listener != null) {
            VoiceKitMessage message = parseCallbackInfo(voicekitCallbackInfo);
            listener.onResult(message.getErrorCode(), message.getErrorMsg());
        }
    }

    @Override
    public void deleteData(String type, Bundle extra, BaseDataServiceListener listener) {
        IALog.info(TAG, "delete userData from ids");
        boolean checkResult = checkParams("userDataDelete", extra);
        if (!checkResult) {
            IALog.warn(TAG, "check deleteData invalid");
            if (listener != null) {
                listener.onResult(-2, "the params is invalid");
                return;
            }
            return;
        }
        Intent intent = buildIntent("userDataDelete", extra);
        // Same relay as notifyResult, written inline.
        ModuleInstanceFactory.Ability.operation().postMessage(intent, voicekitCallbackInfo -> {
            if (listener != null) {
                VoiceKitMessage message = parseCallbackInfo(voicekitCallbackInfo);
                listener.onResult(message.getErrorCode(), message.getErrorMsg());
            }
        });
    }
}
