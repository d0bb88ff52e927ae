/*
 * Lifecycle methods here only log, and parseCallbackInfo turns a voice-kit callback into a
 * VoiceKitMessage that carries an error code and a message. It reads the JSON string stored under
 * "operationResponse" in the callback's bundle and copies its code and message fields. Null, empty
 * or unparsable input gives code -10 with the fixed text "access server error".
 */
package com.dorbebex.hiassistant.platform.framework.abilityconnector.dataservice;

import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.VoicekitCallbackInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.module.ability.DataServiceAbilityInterface;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IdsCloudDataUpload implements DataServiceAbilityInterface {
    private static final String TAG = "IdsCloudDataUpload";

    @Override
    public void initDataServiceEngine() {
        IALog.info(TAG, "initDataServiceEngine");
    }

    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.info(TAG, "isInitEngineFinished");
        // Reports false unconditionally, whatever the other lifecycle calls have done.
        return false;
    }

    /**
     * Example: {"code":0,"message":"ok"} gives code 0 and "ok"; {"message":"x"} gives -10 from the
     * optInt default and "x"; a missing message becomes an empty string through optString.
     */
    public VoiceKitMessage parseCallbackInfo(VoicekitCallbackInfo callbackInfo) {
        if (callbackInfo == null || callbackInfo.getContent() == null) {
            IALog.warn(TAG, "callbackinfo is null");
            return generateVoicekitMessage(-10, "access server error");
        }

        String str = BaseUtils.getStringFromBundle(callbackInfo.getContent(), "operationResponse");
        try {

            // An absent or empty string skips parsing and falls through to the -10 result at the
            // end.
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                return generateVoicekitMessage(
                        jsonObject.optInt("code", -10),
                        jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and also falls through to the -10 result rather than
            // propagating.
            IALog.error(TAG, "msg parse error");
        }

        return generateVoicekitMessage(-10, "access server error");
    }

    private VoiceKitMessage generateVoicekitMessage(int errcode, String errMsg) {
        VoiceKitMessage voiceKitMessage = new VoiceKitMessage();
        voiceKitMessage.setErrorCode(errcode);
        voiceKitMessage.setErrorMsg(errMsg);
        return voiceKitMessage;
    }
}
