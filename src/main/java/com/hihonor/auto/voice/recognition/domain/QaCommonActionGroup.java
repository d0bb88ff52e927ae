/*
 * Streams question-answer text to speech one segment at a time. Each MmqaResult payload carries
 * JSON whose data object is parsed, turned into text by VoiceDataConvertUtil.getQaText and passed
 * to VoiceClientProxy.sendText. When a segment has a listener, speech start and completion are
 * reported to GalderaVrClient, and completion is also reported to the inherited executor callback.
 */
package com.hihonor.auto.voice.recognition.domain;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.qa.QaTtsListener;
import com.hihonor.auto.voice.recognition.payload.qacommon.QaPayload;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;
import com.dorbebex.hiassistant.platform.base.module.IntentionExecutorInterface;

import galdera.vr.GalderaVrClient;

import app.voice2.VoiceClientProxy;

import org.json.JSONException;
import org.json.JSONObject;

import app.voice4.VoiceDataConvertUtil;

public class QaCommonActionGroup extends BaseActionGroup {
    private static final String TAG = "QaCommonActionGroup:";

    @Action(name = "MmqaResult", nameSpace = "CommonQA")
    public int qaResult(QaPayload qaPayload) {
        LogUtils.logInfo(TAG, "qa speak begin");
        if (qaPayload == null) {
            LogUtils.logError(TAG, "qa speak param error");
            return 4;
        }
        try {
            // If the payload text is not valid JSON, or data, isEnd or index is missing, a
            // JSONException ends the call with return 0 and nothing is sent to speech.
            JSONObject dataObject = new JSONObject(qaPayload.getData()).getJSONObject("data");
            boolean isEndFlag = dataObject.getBoolean("isEnd");
            int index = dataObject.getInt("index");
            String qaText = VoiceDataConvertUtil.getQaText(dataObject);
            // Only the first and the last segment get a listener
            VoiceClientProxy.getInstance().sendText(qaText, isEndFlag, ((isEndFlag || index == 0) ? new QaTtsListener() {
                @Override
                public void onQaComplete() {
                    LogUtils.logInfo(QaCommonActionGroup.TAG, "onQaComplete");
                    QaCommonActionGroup.this.intentionExecutorCallBack.onExecutorResult(IntentionExecutorInterface.ExecutorCode.CALLBACK_RESULT, true);
                    // The executor callback gets CALLBACK_RESULT before the TTS state 0 is
                    // reported. onQaStart reports state 1 with the same second argument 0.
                    GalderaVrClient.getInstance().notifyTtsSpeakState(0, 0);
                }

                @Override
                public void onQaStart() {
                    LogUtils.logInfo(QaCommonActionGroup.TAG, "onQaStart");
                    GalderaVrClient.getInstance().notifyTtsSpeakState(1, 0);
                }
            } : null));
            // Returns 1 for the final segment and 0 for an intermediate one, so a three-part
            // answer returns 0, 0 and then 1.
            return isEndFlag ? 1 : 0;
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, "parse payload fail");
            return 0;
        }
    }
}
