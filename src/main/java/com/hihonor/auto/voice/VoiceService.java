/*
 * Receives voice commands over the IHonorAutoVoice binder and routes them by intent action.
 * VoiceBinder.invokeMethod forwards each call to dispatchIntent. dispatchIntent rejects a null
 * intent, an empty action or empty "params", records usage, and picks a handler. Most handlers
 * read the "action" field from the params JSON, some first check the params with VoiceUtils, and
 * then each passes an intent to IntentFactory.dispatch under a category name. Handlers return 0
 * for success and 1 for failure, and dispatchIntent reports failures of known actions through
 * DfxReporter.
 */
package com.hihonor.auto.voice;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.IHonorAutoVoice;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;

import app.voice2.VoiceUtils;
import app.voice2.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.voice.floatwindow.DialInformationList;
import app.voice.floatwindow.NavInformationList;

/**
 * 语音服务服务端
 *
 */
public class VoiceService extends VoiceBaseService {
    private static final String TAG = "VoiceService";

    /**
     * Returns 0 when VoiceUtils accepts the params and the intent has been dispatched under the
     * given action name; otherwise it returns 1 and nothing is dispatched.
     */
    public final int handleOpenApp(String action, Intent intent, String voiceParams) {
        boolean isOpenAppSuccess = true;
        if (!VoiceUtils.checkAppStartIntent(voiceParams)) {
            isOpenAppSuccess = false;
        } else {
            IntentFactory.dispatch(action, intent);
        }
        // Example: a successful CloseApp sends no report, while a failed CloseApp is reported with
        // result 1.
        if (!isOpenAppSuccess || "OpenApp".equals(action)) {
            // 失败时总是上报，成功时只上报打开应用
            reportOpenApp(voiceParams, isOpenAppSuccess ? 0 : 1);
        }
        return isOpenAppSuccess ? 0 : 1;
    }

    /**
     * A params string that is not valid JSON leaves action empty, which falls to the default
     * branch and returns 1.
     */
    public final int handleCommon(Intent intent) {
        String voiceParams = IntentUtil.getStringExtra(intent, "params");
        String action = "";
        try {
            JSONObject jsonObjectTemp = new JSONObject(voiceParams);
            action = jsonObjectTemp.optString("action");
        } catch (JSONException e) {
            LogUtils.logError(TAG, "dealWithCommon failed, catch exception.");
        }
        // Page turns go to whichever list is ready, the dial list before the navigation list; if
        // neither is ready a warning is logged and the method still returns 0.
        switch (action) {
            case "PreviousPage":
            case "NextPage":
                if (DialInformationList.getInstance().isReady()) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("action", action);
                    } catch (JSONException e) {
                        LogUtils.logError(TAG, "JSONException: getWakeupResult");
                    }
                    // A new intent carries only the action, so the Communication side gets the
                    // same shape as a "honor_phone_select" command.
                    Intent temp = new Intent("honor_phone_select");
                    temp.putExtra("params", params.toString());
                    IntentFactory.dispatch("Communication", temp);
                } else if (NavInformationList.getInstance().isReady()) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("action", action);
                    } catch (JSONException e) {
                        LogUtils.logError(TAG, "JSONException: getWakeupResult");
                    }
                    Intent temp = new Intent("honor_map_poi");
                    temp.putExtra("params", params.toString());
                    IntentFactory.dispatch("Navigation", temp);
                } else {
                    LogUtils.logWarn(TAG, "Can not support.");
                }
                break;
            case "BackToLauncher":
                // Forwards the original intent unchanged.
                IntentFactory.dispatch("Common", intent);
                break;
            default:
                return 1;
        }
        return 0;
    }

    /**
     * The params must pass the VoiceUtils music check before the action is even read.
     */
    public final int handleMusicControl(Intent intent) {
        String jsonString = IntentUtil.getStringExtra(intent, "params");
        if (!VoiceUtils.checkMusicIntent(jsonString)) {
            return 1;
        }
        String action = "";
        try {
            JSONObject jsonObjectTemp = new JSONObject(jsonString);
            action = jsonObjectTemp.optString("action");
        } catch (JSONException e) {
            LogUtils.logError(TAG, "check music intent failed, catch exception.");
        }
        // The listed labels fall through to one dispatch of the original intent to Music; any
        // other action, including an empty one after a parse failure, returns 1.
        switch (action) {
            case "VolumeUp":
            case "VolumeDown":
                // 音乐音量变更
            case "Continue":
                // 继续音乐播放
            case "Next":
                // 下一首
            case "Prev":
                // 上一首
            case "Pause":
                // 暂停音乐播放
                IntentFactory.dispatch("Music", intent);
                break;
            default:
                return 1;
        }
        return 0;
    }

    /**
     * Forwards the whole intent to Music once the params pass the VoiceUtils music check.
     */
    public final int handleMusicSearch(Intent intent) {
        String voiceParams = IntentUtil.getStringExtra(intent, "params");
        if (!VoiceUtils.checkMusicIntent(voiceParams)) {
            return 1;
        }
        IntentFactory.dispatch("Music", intent);
        return 0;
    }

    /**
     * Shared by the "honor_map_poi" and "honor_map_control" actions.
     */
    public final int handleMapPoi(Intent intent) {
        String jsonString = IntentUtil.getStringExtra(intent, "params");
        String action = "";
        try {
            JSONObject jsonObjectTemp = new JSONObject(jsonString);
            action = jsonObjectTemp.optString("action");
        } catch (JSONException e) {
            LogUtils.logError(TAG, "check poi intent failed, catch exception.");
        }
        switch (action) {
            case "ShowPoi":
                // Only ShowPoi gets the extra POI check; the other map actions below are forwarded
                // without one.
                if (!VoiceUtils.checkPoiIntent(jsonString)) {
                    return 1;
                }
                IntentFactory.dispatch("Navigation", intent);
                break;
            case "Open":
            case "Location":
                // 查看当前位置
            case "HomeSet":
                // 设置家
            case "CompanySet":
                // 设置公司
            case "Zoom":
                // 缩放
            case "SearchPoi":
                // 搜索地点
            case "Exit":
                // 退出
            case "Close":
                // 关闭地图
            case "PreviousPage":
                // 前一页
            case "NextPage":
                // 下一页
                IntentFactory.dispatch("Navigation", intent);
                break;
            default:
                return 1;
        }
        return 0;
    }

    /**
     * Forwards to Navigation only after the params pass the VoiceUtils check; otherwise returns 1.
     */
    public final int handleMapNavigation(Intent intent) {
        String voiceParams = IntentUtil.getStringExtra(intent, "params");
        if (!VoiceUtils.checkMusicPackageIntent(voiceParams)) {
            return 1;
        }
        IntentFactory.dispatch("Navigation", intent);
        return 0;
    }

    /**
     * Shared by the "honor_phone_select" and "honor_phone_control" actions; only ShowContacts has
     * its contact data checked first.
     */
    public final int handlePhoneControl(Intent intent) {
        String jsonString = IntentUtil.getStringExtra(intent, "params");
        String action = "";
        try {
            JSONObject jsonObjectTemp = new JSONObject(jsonString);
            action = jsonObjectTemp.optString("action");
        } catch (JSONException e) {
            LogUtils.logError(TAG, "check music intent failed, catch exception.");
        }
        switch (action) {
            case "ShowContacts":
                // 联系人
                if (!VoiceUtils.checkContactData(jsonString)) {
                    return 1;
                }
                IntentFactory.dispatch("Communication", intent);
                break;
            case "HangUp":
                // 挂断通话
            case "Answer":
                // 接听电话
            case "PreviousPage":
                // 前一页
            case "NextPage":
                // 下一页
                IntentFactory.dispatch("Communication", intent);
                break;
            default:
                return 1;
        }
        return 0;
    }

    /**
     * Forwards without parsing or checking the params and always returns 0.
     */
    public final int handlePhoneDial(Intent intent) {
        IntentFactory.dispatch("Communication", intent);
        return 0;
    }

    /**
     * Forwards to Ecology without parsing the params and always returns 0.
     */
    public final int handleEcology(Intent intent) {
        IntentFactory.dispatch("Ecology", intent);
        return 0;
    }

    /**
     * 实现初始化IProfileServiceBinder
     *
     * @return IProfileServiceBinder
     */
    @Override
    public IProfileServiceBinder initBinder() {
        // A new binder holding this service is made on each onCreate; the base class clears its
        // reference on destroy.
        LogUtils.logInfo(TAG, "initBinder");
        return new VoiceBinder(this);
    }

    /**
     * 分发语音指令
     *
     * @param intent 意图
     * @return "0"：成功 "1"：失败
     */
    public int dispatchIntent(Intent intent) {
        // These early returns come before reporting, so rejected intents are neither counted as
        // usage nor reported as errors.
        if (intent == null) {
            return 1;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return 1;
        }
        // check param
        String voiceParams =
            IntentUtil.getStringExtra(intent, "params");
        if (TextUtils.isEmpty(voiceParams)) {
            return 1;
        }
        // Usage is recorded before handling, so it is counted even when the handler then fails.
        reportVoiceOperation(intent.getAction());
        int result = 1;
        // dimension stays -1 for unknown actions, which then return 1 without an error report.
        int dimension = -1;
        switch (intent.getAction()) {
            case "honor_music_search":
                result = handleMusicSearch(intent);
                dimension = DfxReporter.VoiceOperationType.MUSIC_SEARCH.toNumber();
                break;
            case "honor_music_control":
                result = handleMusicControl(intent);
                dimension = DfxReporter.VoiceOperationType.MUSIC_CONTROL.toNumber();
                break;
            case "honor_map_poi":
                result = handleMapPoi(intent);
                dimension = DfxReporter.VoiceOperationType.MAP_POI.toNumber();
                break;
            case "honor_map_navigation":
                result = handleMapNavigation(intent);
                dimension = DfxReporter.VoiceOperationType.MAP_CONTROL.toNumber();
                break;
            case "honor_phone_dial":
                result = handlePhoneDial(intent);
                dimension = DfxReporter.VoiceOperationType.PHONE_DIAL.toNumber();
                break;
            case "honor_phone_select":
                result = handlePhoneControl(intent);
                dimension = DfxReporter.VoiceOperationType.PHONE_SELECT.toNumber();
                break;
            // Reuses the POI handler but reports failures under the MAP_CONTROL dimension.
            case "honor_map_control":
                result = handleMapPoi(intent);
                dimension = DfxReporter.VoiceOperationType.MAP_CONTROL.toNumber();
                break;
            // Reuses the phone selection handler but reports failures under PHONE_CONTROL.
            case "honor_phone_control":
                result = handlePhoneControl(intent);
                dimension = DfxReporter.VoiceOperationType.PHONE_CONTROL.toNumber();
                break;
            case "honor_ecology_query_results":
                result = handleEcology(intent);
                dimension = DfxReporter.VoiceOperationType.ECOLOGY_QUERY.toNumber();
                break;
            case "honor_app_start":
                result = handleOpenApp("OpenApp", intent, voiceParams);
                dimension = DfxReporter.VoiceOperationType.APP_START.toNumber();
                break;
            case "honor_app_close":
                result = handleOpenApp("CloseApp", intent, voiceParams);
                dimension = DfxReporter.VoiceOperationType.APP_CLOSE.toNumber();
                break;
            case "honor_voice_common":
                result = handleCommon(intent);
                dimension = DfxReporter.VoiceOperationType.VOICE_COMMON.toNumber();
                break;
            default:
                break;
        }
        // Example: "honor_music_control" whose params pass the music check but carry the action
        // "Stop" gets 1 from handleMusicControl, and the full intent string is reported under
        // MUSIC_CONTROL.
        if (dimension != -1 && result != 0) {
            // 如果处理失败，需要上报错误信息
            DfxReporter.reportVoiceActionError(
                GaldeRaManager.getInstance().getProtocolTypeNumber(),
                dimension,
                intent.toString());
        }
        return result;
    }

    /**
     * 投屏上报语音操作
     *
     * @param action 语音操作
     */
    public final void reportVoiceOperation(String action) {
        // Groups actions into usage categories 0 to 3; other actions, such as "honor_map_poi",
        // "honor_phone_select", app start or close, and voice common, are not recorded here.
        switch (action) {
            case "honor_map_control":
            case "honor_map_navigation":
                BigDataReporter.reportVoiceUse(
                    0, GaldeRaManager.getInstance().getProtocolTypeNumber());
                break;
            case "honor_music_search":
            case "honor_music_control":
                BigDataReporter.reportVoiceUse(
                    1, GaldeRaManager.getInstance().getProtocolTypeNumber());
                break;
            case "honor_ecology_query_results":
                BigDataReporter.reportVoiceUse(
                    3, GaldeRaManager.getInstance().getProtocolTypeNumber());
                break;
            case "honor_phone_dial":
            case "honor_phone_control":
                BigDataReporter.reportVoiceUse(
                    2, GaldeRaManager.getInstance().getProtocolTypeNumber());
                break;
            default:
                break;
        }
    }

    public final void reportOpenApp(String voiceParams, int result) {
        String appName = "";
        try {
            JSONObject jsonObjectTemp = new JSONObject(voiceParams);
            appName = jsonObjectTemp.optString("appName");
        } catch (JSONException e) {
            LogUtils.logError(TAG, "reportOpenAppEvent failed, catch exception.");
        }
        // An empty or unparsable app name is only logged; the report below is still sent, with an
        // empty name.
        if (TextUtils.isEmpty(appName)) {
            LogUtils.logError(TAG, "reportOpenAppEvent failed, appName is empty");
        }
        BigDataReporter.reportVoiceStartAppStatus(
            appName, result, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * VoiceBinder class that implements the {@link
     * com.hihonor.auto.voice.VoiceBaseService.IProfileServiceBinder} interface
     * and forwards the voice calls to the service
     *
     */
    public static class VoiceBinder extends IHonorAutoVoice.Stub
        implements VoiceBaseService.IProfileServiceBinder {
        /**
         * Volatile so that a cleanup on one thread is seen by binder calls running on other
         * threads.
         */
        public volatile VoiceService mService;

        public VoiceBinder(VoiceService service) {
            mService = service;
        }

        @Override
        public void cleanup() {
            // After this, every invokeMethod call returns 1 without touching the service.
            mService = null;
        }

        @Override
        public int invokeMethod(Intent intent) {
            // Reading the field once into a local means a concurrent cleanup between the null
            // check and the call cannot cause a NullPointerException.
            VoiceService service = mService;
            if (service == null) {
                return 1;
            }
            return service.dispatchIntent(intent);
        }
    }
}
