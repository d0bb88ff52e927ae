/*
 * Handlers for common voice skills. Each method is annotated with an action name and namespace,
 * receives a parsed payload, and returns an int status code. Each handler does one of four things:
 * forwards an Intent built by VoiceDataConvertUtil through invokeGalderaMethod, speaks text
 * through MelveNixManager, sends app information back through VoiceRecognitionManager, or
 * schedules work on the shared background handler. Several paths end or pause the shared
 * VoiceStateMachine, and speak reports completion through the inherited intentionExecutorCallBack.
 */
package com.hihonor.auto.voice.recognition.domain;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.intent.navigation.LocationManagerUtil;
import com.hihonor.auto.voice.recognition.payload.common.AppPayload;
import com.hihonor.auto.voice.recognition.payload.common.HispTemplatePayload;
import com.hihonor.auto.voice.recognition.payload.common.PermissionPayload;
import com.hihonor.auto.voice.recognition.payload.common.PoiSelectPayload;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;
import com.dorbebex.hiassistant.platform.base.bean.recognize.common.Speak;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.module.IntentionExecutorInterface;
import com.dorbebex.hiassistant.platform.base.util.PermissionUtils;

import java.util.Optional;

import galdera.vr.GalderaVrClient;

import app.voice2.VoiceUtils;
import app.voice2.VoiceClientProxy;
import app.voice2.HonorAutoVoiceManager;

import app.voice4.VoiceDataConvertUtil;

import app.voice4.RecognizeContextUtil;

import app.voice5.VoiceRecognitionManager;

import app.melvenix.MelveNixManager;

/**
 * 通用动作组，负责通用业务的技能定义
 */
public class CommonActionGroup extends BaseActionGroup {
    private static final String TAG = "CommonActionGroup:";
    /**
     * Delay in milliseconds before StartRecord restarts recognition.
     */
    private static final int DELAY_TIME = 100;

    /**
     * 结束当次会话
     *
     * @param payload 入参
     * @return 执行结果
     */
    @Action(name = "DialogFinished", nameSpace = "UserInteraction")
    public int executeDialogFinished(Payload payload) {
        LogUtils.logInfo(TAG, "executeDialogFinished");
        // Ends the state machine one second later on the background handler, after this method has
        // already returned 3.
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> VoiceStateMachine.getInstance().end(), 1000);
        return 3;
    }

    @Action(name = "ExitApp", nameSpace = "Command")
    public int exitApp(AppPayload payload) {
        LogUtils.logInfo(TAG, "exitApp");
        if (payload == null || TextUtils.isEmpty(payload.getAppName())) {
            // Returns 0 whether or not an app name was given.
            return 0;
        }
        Intent intent = VoiceDataConvertUtil.createCloseAppIntent(payload.getAppName());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "StartRecord", nameSpace = "UserInteraction")
    public int expectSpeech(Payload payload) {
        LogUtils.logInfo(TAG, "expectSpeech");
        // Recognition restarts after a 100 ms delay rather than inline, and the method returns 1
        // at once.
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> VoiceClientProxy.getInstance().startRecognize(false), DELAY_TIME);
        return 1;
    }

    @Action(name = "DangerousPermissionCheck", nameSpace = "Command")
    public int dangerousPermissionCheck(PermissionPayload payload) {
        LogUtils.logInfo(TAG, "dangerousPermissionCheck");
        String[] permissions = payload.getPermission();
        // Returns 2 when the permission check fails and 0 when it passes.
        boolean isPermissionEnabled = PermissionUtils.checkPermissions(GaldeRaManager.getAppContext(), permissions);
        if (!isPermissionEnabled) {
            LogUtils.logWarn(TAG, "no permission");
            return 2;
        }
        return 0;
    }

    @Action(name = "LocationPermissionCheck", nameSpace = "Weather")
    public int locationPermissionCheck(Payload payload) {
        LogUtils.logInfo(TAG, "locationPermissionCheck");

        // Location services are checked before the app's location permission. Either failure
        // speaks the same string resource and returns 3, and passing both returns 0.
        if (!LocationManagerUtil.getInstance().isLocationEnabled()) {
            MelveNixManager.getInstance().speakAndResume(VoiceUtils.getStringRes(R.string.voice_no_gps_service), true);
            return 3;
        }
        if (!LocationManagerUtil.getInstance().hasLocationPermission(GaldeRaManager.getAppContext())) {
            MelveNixManager.getInstance().speakAndResume(VoiceUtils.getStringRes(R.string.voice_no_gps_service), true);
            return 3;
        }
        return 0;
    }


    @Action(name = "DisplayXDCard", nameSpace = "UserInteraction")
    public int handleXiaoduMessage(HispTemplatePayload xiaoduTemplateCard) {
        if (xiaoduTemplateCard == null) {
            return 0;
        }
        // Only the "weather" template type is reported, with code 3 and the current protocol type
        // number; every path returns 0.
        if (TextUtils.equals("weather", xiaoduTemplateCard.getTemplateType())) {
            BigDataReporter.reportVoiceUse(3, GaldeRaManager.getInstance().getProtocolTypeNumber());
        }
        return 0;
    }

    @Action(name = "NavigationConfirm", nameSpace = "Command")
    public int selectDestination(PoiSelectPayload index) {
        LogUtils.logInfo(TAG, "selectDestination");
        if (index == null) {
            LogUtils.logWarn(TAG, "poi select payload is null");
            return 0;
        }
        // The payload's index is passed unchanged into the selection intent.
        Intent intent = VoiceDataConvertUtil.createSelectDestinationIntent(index.getIndex());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Speak", nameSpace = "UserInteraction")
    public int speak(Speak tts) {
        LogUtils.logInfo(TAG, "speak begin");
        // A null Speak returns 4 without speaking or changing state.
        if (tts == null) {
            LogUtils.logError(TAG, "speak param error");
            return 4;
        }
        // Synchronous speech returns 1; when it finishes, it reports CALLBACK_RESULT and moves the
        // state machine to waitRadio. Asynchronous speech returns 0 and ends the state machine
        // when done.
        boolean needPause = !tts.isAsync();
        // TTS内容可能包含#{} 表达式
        String ttsContent = getUpdateText(tts.getText());
        LogUtils.logInfo(TAG, "speak isNeedPause:" + needPause);
        // Only this path posts the speech to the background handler and tells GalderaVrClient the
        // speak state. The return value is fixed before speech starts.
        if (VoiceUtils.isYoyoVoiceEnabled()) {
            AppExecutors.getInstance().getBackgroundHandler().post(() -> MelveNixManager.getInstance().speakWithCallback(ttsContent, new MelveNixManager.TtsCallback() {
                @Override
                public void onStart2() {
                    // Reports speaking state (1, 1) when playback starts; onDone2 reports (0, 1)
                    // only for synchronous speech.
                    GalderaVrClient.getInstance().notifyTtsSpeakState(1, 1);
                }

                @Override
                public void onDone2(String utteranceId) {
                    if (needPause) {
                        intentionExecutorCallBack.onExecutorResult(IntentionExecutorInterface.ExecutorCode.CALLBACK_RESULT, true);
                        GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
                        VoiceStateMachine.getInstance().waitRadio();
                    } else {
                        VoiceStateMachine.getInstance().end();
                    }
                }
            }));
            return needPause ? 1 : 0;
        }
        // Speech starts on the calling thread, and GalderaVrClient is not notified.
        MelveNixManager.getInstance().speakWithCallback(ttsContent, new MelveNixManager.TtsCallback() {
            @Override
            public void onDone2(String utteranceId) {
                // needPause is captured once, so the callback follows the mode in effect when
                // speak was called.
                if (needPause) {
                    intentionExecutorCallBack.onExecutorResult(IntentionExecutorInterface.ExecutorCode.CALLBACK_RESULT, true);
                    VoiceStateMachine.getInstance().waitRadio();
                } else {
                    VoiceStateMachine.getInstance().end();
                }
            }
        });
        return needPause ? 1 : 0;
    }

    @Action(name = "OpenApp", nameSpace = "Command")
    public int openApp(AppPayload payload) {
        LogUtils.logInfo(TAG, "openApp" + " AppName:" + (payload == null ? "" : payload.getAppName()));
        // Unlike exitApp, a missing app name here returns 3.
        if (payload == null || TextUtils.isEmpty(payload.getAppName())) {
            return 3;
        }
        Intent intent = VoiceDataConvertUtil.createOpenAppIntent(payload.getAppName());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "CheckAppExist", nameSpace = "Command")
    public int checkAppInstalled(AppPayload payload) {
        if (payload == null) {
            // A null payload returns 0 without sending any response.
            return 0;
        }
        String packageName = payload.getPackageName();
        LogUtils.logInfo(TAG, "checkAppInstalled pkg:" + payload.getPackageName());
        if (TextUtils.isEmpty(packageName)) {
            // With no package name, one is resolved from the app name. If that fails, packageName
            // stays as the payload gave it, and the three PackageManagerUtil checks still run on
            // it.
            Optional<String> optional = VoiceUtils.resolvePackageName(payload.getAppName());
            if (optional.isPresent()) {
                packageName = optional.get();
            }
        }
        LogUtils.logInfo(TAG, "checkAppInstalled AppName:" + payload.getAppName() + ", packageName:" + packageName);
        boolean isInstalled = PackageManagerUtil.isAppInstalled(GaldeRaManager.getAppContext(), packageName);
        boolean isEnabled = PackageManagerUtil.isAppEnabled(GaldeRaManager.getAppContext(), packageName);
        boolean isSystemApp = PackageManagerUtil.isSystemInstalled(GaldeRaManager.getAppContext(), packageName);
        // The response JSON carries five fields (packageName, appName, appExist, appEnable,
        // isSystemApp) and is sent as a System/AppInfo context.
        JsonObject json = new JsonObject();
        json.addProperty("packageName", packageName);
        json.addProperty("appName", payload.getAppName());
        json.addProperty("appExist", isInstalled);
        json.addProperty("appEnable", isEnabled);
        json.addProperty("isSystemApp", isSystemApp);
        VoiceRecognitionManager.getInstance().sendResponse(RecognizeContextUtil.buildVoiceContextJson("System", "AppInfo", json));
        LogUtils.logInfo(TAG, "checkAppInstalled isEnabled:" + isEnabled);
        // Only the enabled flag decides the result: 0 if enabled, 2 otherwise, even when the app
        // is installed.
        return isEnabled ? 0 : 2;
    }

    /**
     * Replaces each #{phoneNumber} and #{contactName} placeholder with the dialog's shared value
     * for that key, passing a single space as the third argument to getSharedDataInDialog. For
     * example, "Calling #{contactName}" becomes "Calling " followed by that shared value, and
     * String.replace swaps every occurrence. Null or empty text returns an empty string.
     */
    private String getUpdateText(String textContent) {
        if (TextUtils.isEmpty(textContent)) {
            return "";
        }
        String updateContent = textContent;
        // The check reads the original text while replacements apply to updateContent; since the
        // two placeholders are distinct, their order does not matter.
        if (textContent.contains("#{phoneNumber}")) {
            updateContent = updateContent.replace("#{phoneNumber}", getSharedDataInDialog("#{phoneNumber}", String.class, " "));
        }
        if (textContent.contains("#{contactName}")) {
            updateContent = updateContent.replace("#{contactName}", getSharedDataInDialog("#{contactName}", String.class, " "));
        }
        return updateContent;
    }
}
