/*
 * Handles the native-skill command. The payload's type string is first mapped to a branch index,
 * and each branch then does nothing, schedules the end of the voice session, or sends a
 * back-to-launcher intent. A null or empty type returns 4, and so does any type outside the listed
 * set.
 */
package com.hihonor.auto.voice.recognition.domain;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.recognition.payload.skilllearn.NativeSkillPayload;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;

import app.voice2.HonorAutoVoiceManager;

import app.voice4.VoiceDataConvertUtil;

public class OtherActionGroup extends BaseActionGroup {
    private static final String TAG = "OtherActionGroup:";

    @Action(name = "ExeNativeSkill", nameSpace = "Command")
    public int processNativeSkill(NativeSkillPayload payload) {
        if (payload != null && !TextUtils.isEmpty(payload.getType())) {
            LogUtils.logInfo(TAG, "OtherActionGroup processNativeSkill type:" + payload.getType());
            String type = payload.getType();
            type.hashCode();
            // 65535 marks no match. It is not a case label in the second switch, so unlisted types
            // reach default and return 4.
            char c = 65535;
            switch (type) {
                case "reboot":
                case "screenLock":
                case "shutdown":
                case "back":
                case "OpenBTDevice":
                case "ScrollCaptureScreen":
                case "RecordScreen":
                    c = 0;
                    break;
                case "exitVoiceApp":
                    c = 1;
                    break;
                case "backHomeScreen":
                    c = 2;
                    break;
            }
            switch (c) {
                // The seven system-level types mapped to 0 are accepted but not acted on here.
                // They leave the switch and return 0.
                case 0:
                    break;
                case 1:
                    // The session end runs one second later on the background handler, and the
                    // method returns 0 without waiting for it.
                    AppExecutors.getInstance()
                        .getBackgroundHandler()
                        .postDelayed(() -> VoiceStateMachine.getInstance().end(), 1_000L);
                    break;
                case 2:
                    Intent backHomeIntent = VoiceDataConvertUtil.createVoiceCommonIntent("BackToLauncher");
                    HonorAutoVoiceManager.getInstance().invokeGalderaMethod(backHomeIntent);
                    return 1;
                default:
                    LogUtils.logInfo(TAG, "ExeNativeSkill type = " + payload.getType());
                    return 4;
            }
            return 0;
        }
        return 4;
    }
}
