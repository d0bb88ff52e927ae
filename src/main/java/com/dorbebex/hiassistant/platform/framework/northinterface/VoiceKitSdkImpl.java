/*
 * Adapts north-interface SDK calls to the platform. Some calls become commander, intention or
 * data-acquisition codes sent through the NorthInterfaceCallBack given at construction, and others
 * go straight to ability modules from ModuleInstanceFactory.Ability (tts, recognize, wakeup,
 * dataService, operation). Integrator listeners are kept in public fields and exposed by getters;
 * until initRecognizeEngine replaces it, a default recognize listener that only logs errors is in
 * place. TTS and wakeup engine events are not handed to those listeners here: they are packed into
 * Bundles tagged with "callbackMethod" and posted on FrameworkBus from ABILITY_CONNECTOR to
 * NORTH_INTERFACE under ids 107009 and 107013. The inherited isSdkCreated flag is set by the
 * constructor and cleared by release.
 */
package com.dorbebex.hiassistant.platform.framework.northinterface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.module.ability.TtsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.WakeupAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.VoiceKitSdk;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.BaseRecognizeListener;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.northinterface.tts.BaseTtsListener;
import com.dorbebex.hiassistant.platform.base.northinterface.ui.BaseUiListener;
import com.dorbebex.hiassistant.platform.base.northinterface.wakeup.BaseWakeupListener;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.Utils;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

/**
 * 北向接口SDK实现类，提供智能语音通用能力的北向接口适配调用
 */
public class VoiceKitSdkImpl extends VoiceKitSdk {
    private static final String TAG = "VoiceKitSdkImpl";

    /**
     * The same value is the key the TTS forwarder is registered under and the "clientId" extra
     * added by textToSpeak, so both carry one identifier.
     */
    private static final String NORTH_INTERFACE_TAG = "NORTH_INTERFACE";

    /**
     * Receiver for every command routed through codes rather than direct ability calls; it is
     * final and set once by the constructor.
     */
    public final NorthInterfaceCallBack callBack;

    /**
     * Starts as the logging-only default, then holds whatever initRecognizeEngine was given,
     * including null.
     */
    public BaseRecognizeListener recognizeListener;

    /**
     * Null until initTtsEngine stores one; TTS events are posted on the bus and are not delivered
     * through this field here.
     */
    public BaseTtsListener ttsListener;

    /**
     * Null until registerUiListener is called; this class only stores and returns it.
     */
    public BaseUiListener uiListener;

    /**
     * Null until initWakeupEngine stores one; wakeup events go through the bus callback registered
     * there.
     */
    public BaseWakeupListener wakeupListener;

    public VoiceKitSdkImpl(NorthInterfaceCallBack callBack) {
        this.callBack = callBack;
        this.recognizeListener = createDefaultRecognizeListener();
        // isSdkCreated is inherited from VoiceKitSdk; release sets it back to false.
        isSdkCreated = true;
    }

    /**
     * Each method only logs an "unexpected method" error and does nothing else, so recognition
     * events arriving before initRecognizeEngine installs a real listener are recorded but
     * otherwise dropped.
     */
    public final BaseRecognizeListener createDefaultRecognizeListener() {
        return new BaseRecognizeListener() {
            @Override
            public void onInit() {
                IALog.error(TAG, "unexpected method [onInit] call");
            }

            @Override
            public void onPartialResult(VoiceKitMessage voiceKitMessage) {
                IALog.error(TAG, "unexpected method [onPartialResult] call");
            }

            @Override
            public void onResult(VoiceKitMessage result) {
                IALog.error(TAG, "unexpected method [onResult] call");
            }

            @Override
            public void onError(int type, String reason) {
                IALog.error(TAG, "unexpected method [onError] call");
            }

            @Override
            public void onCancel() {
                IALog.error(TAG, "unexpected method [onCancel] call");
            }

            @Override
            public void onRecordStart() {
                IALog.error(TAG, "unexpected method [onRecordStart] call");
            }

            @Override
            public void onRecordEnd() {
                IALog.error(TAG, "unexpected method [onRecordEnd] call");
            }

            @Override
            public void onSpeechStart() {
                IALog.error(TAG, "unexpected method [onSpeechStart] call");
            }

            @Override
            public void onSpeechEnd() {
                IALog.error(TAG, "unexpected method [onSpeechEnd] call");
            }

            @Override
            public void onVolumeGet(int volume) {
                IALog.error(TAG, "unexpected method [onVolumeGet] call");
            }

            @Override
            public void onUploadWakeupResult(int resultCode) {
                IALog.error(TAG, "unexpected method [onUploadWakeupResult] call");
            }
        };
    }

    /**
     * get the current recognize listener, a default one is set on creation
     *
     * @return {@code BaseRecognizeListener}
     */
    public BaseRecognizeListener getRecognizeListener() {
        // Returns the default listener from the constructor until initRecognizeEngine replaces it.
        return recognizeListener;
    }

    /**
     * create tts callback which forwards tts events to the north interface
     *
     * @return {@code TtsAbilityInterface.Callback}
     */
    public final TtsAbilityInterface.Callback createTtsCallback() {
        // A new forwarder is made on each call, so each initTtsEngine registers a fresh instance
        // under NORTH_INTERFACE_TAG.
        return new TtsCallbackForwarder();
    }

    public BaseTtsListener getTtsListener() {
        // Null before initTtsEngine has run.
        return ttsListener;
    }

    public BaseUiListener getUiListener() {
        return uiListener;
    }

    public BaseWakeupListener getWakeupListener() {
        return wakeupListener;
    }

    @Override
    public void cancelRecognize() {
        IALog.info(TAG, "cancelRecognize");
        // Cancelling recognition goes through the commander callback with no payload, unlike
        // cancelSpeak, which calls the TTS ability directly.
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.CANCEL_RECOGNIZE, null);
    }

    @Override
    public void cancelSpeak() {
        IALog.info(TAG, "cancelSpeak");
        ModuleInstanceFactory.Ability.tts().cancelSpeak();
    }

    /**
     * get intent extra string array so result never null
     *
     * @param intent intent object
     * @param key extra key
     * @return {@code Optional}
     */
    public final Optional<String[]> getIntentStringArray(Intent intent, String key) {
        // Stays null when the intent is null, the key is absent or the read throws, and each of
        // those cases ends as an empty Optional.
        String[] objectValue = null;
        try {
            if (intent != null) {
                // The IndexOutOfBoundsException caught below is only logged, so a failed read
                // looks the same to callers as a missing extra.
                objectValue = intent.getStringArrayExtra(key);
            }
        } catch (IndexOutOfBoundsException e) {
            IALog.error(TAG, "IndexOutOfBoundsException");
        }
        return Optional.ofNullable(objectValue);
    }

    @Override
    public void deleteData(Bundle bundle, BaseDataServiceListener dataServiceListener) {
        // A null bundle fails this check, so the later bundle.getString cannot be reached with
        // null; the listener, if any, gets result code 1 with the message.
        if (!isDataParamsComplete(bundle)) {
            IALog.error(TAG, "deleteData params is not completed");
            if (dataServiceListener != null) {
                dataServiceListener.onResult(1, "deleteData params is not completed");
            }
            return;
        }

        // Only "dataMethod" picks the backend; it is not among the fields isDataParamsComplete
        // checks. For example, "databus" selects the "ids_databus_delete" operation.
        String dataMethod = bundle.getString("dataMethod");
        if (TextUtils.equals(dataMethod, "entities")) {
            ModuleInstanceFactory.Ability.dataService().deleteData(
                    "ids_entities_delete", bundle, dataServiceListener);
        } else if (TextUtils.equals(dataMethod, "databus")) {
            ModuleInstanceFactory.Ability.dataService().deleteData(
                    "ids_databus_delete", bundle, dataServiceListener);
        } else {
            // Reached for any other value, including a missing "dataMethod" (null), and answered
            // with the same code 1 as incomplete params.
            IALog.error(TAG, "deleteEntitiesData method is not true");
            if (dataServiceListener != null) {
                dataServiceListener.onResult(1, "deleteEntitiesData method is not true");
            }
        }
    }

    /**
     * the two mandatory parameters are included to check params is complete
     *
     * @param bundle :dataType,uploadMethod
     * @return boolean
     */
    public final boolean isDataParamsComplete(Bundle bundle) {
        // Both "dataType" and "uploadMethod" must be non-empty; for example dataType "contacts"
        // with uploadMethod "" returns false because TextUtils.isEmpty treats "" as empty.
        if (bundle == null) {
            return false;
        }
        String dataType = bundle.getString("dataType");
        String uploadMethod = bundle.getString("uploadMethod");
        return !TextUtils.isEmpty(dataType) && !TextUtils.isEmpty(uploadMethod);
    }

    /**
     * dispatch intent of third sdk
     *
     * @param intentForSdk dispatch intent of third sdk
     */
    public final void dispatchIntentForSdk(String[] intentForSdk) {
        // The array is passed as the payload of INTENT_FOR_SDK; callers here pass either the
        // intent's array or an empty one.
        callBack.onIntentionHandler(NorthInterfaceCallBack.IntentionHandlerCode.INTENT_FOR_SDK, intentForSdk);
    }

    @Override
    public void initRecognizeEngine(Intent intent, BaseRecognizeListener listener) {
        IALog.info(TAG, "initRecognizeEngine");
        // Replaces the current listener, including the default; a null argument leaves the field
        // null.
        recognizeListener = listener;
        // A null intent or missing extra gives a zero-length array, so the handler always receives
        // an array, the same empty value the release paths send.
        String[] intentForSdk = getIntentStringArray(intent, "intentForSdk").orElse(new String[0]);
        IALog.info(TAG, "intent for sdk = " + Arrays.toString(intentForSdk));
        dispatchIntentForSdk(intentForSdk);
        // The intent-for-sdk dispatch happens before the engine is initialised with the same
        // intent.
        ModuleInstanceFactory.Ability.recognize().initRecognizeEngine(intent);
    }

    @Override
    public void initTtsEngine(Intent intent, BaseTtsListener listener) {
        IALog.info(TAG, "initTtsEngine");
        ttsListener = listener;
        // The forwarder is registered before initTtsEngine, so the engine's onInit can reach it
        // and be posted with 107009.
        ModuleInstanceFactory.Ability.tts()
                .registerCallback(createTtsCallback(), NORTH_INTERFACE_TAG);
        ModuleInstanceFactory.Ability.tts().initTtsEngine(intent);
    }

    @Override
    public void initWakeupEngine(Intent intent, BaseWakeupListener wakeupListener) {
        IALog.info(TAG, "initWakeupEngine");
        // Stored for getWakeupListener; the callback below does not call it and posts events on
        // the bus.
        this.wakeupListener = wakeupListener;
        // Every wakeup event builds a new Bundle naming its "callbackMethod" and is sent with id
        // 107013, so the receiver tells events apart by that key.
        ModuleInstanceFactory.Ability.wakeup().registerCallback(
                new WakeupAbilityInterface.Callback() {
                    @Override
                    public void onInit(String initResult) {
                        Bundle bundle = new Bundle();
                        bundle.putString("callbackMethod", "onInit");
                        bundle.putString("initResult", initResult);
                        FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                                107013, bundle);
                    }

                    @Override
                    public void onError(int type, String errMsg) {
                        Bundle bundle = new Bundle();
                        bundle.putString("callbackMethod", "onError");
                        bundle.putInt("errorCode", type);
                        bundle.putString("errorMsg", errMsg);
                        FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                                107013, bundle);
                    }

                    @Override
                    public void onWakeup(boolean rejected, String wakeupResult) {
                        Bundle bundle = new Bundle();
                        bundle.putString("callbackMethod", "onWakeup");
                        // The boolean stored under "wakeupResult" is the rejected flag, and the
                        // result string goes under "wakeupInfo".
                        bundle.putBoolean("wakeupResult", rejected);
                        bundle.putString("wakeupInfo", wakeupResult);
                        FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                                107013, bundle);
                    }
                });
        // Initialisation follows callback registration, so an onInit raised during init is
        // forwarded.
        ModuleInstanceFactory.Ability.wakeup().initWakeupEngine(intent);
    }

    /**
     * check whether the current interaction is recognizing
     *
     * @return true recognizing
     */
    @Override
    public boolean isRecognizing() {
        // Asks the flow-state tracker about the interaction id currently held by the
        // BusinessFlowId singleton, not about any id the caller supplies.
        return FrameworkBus.flowState().isRecognizing(BusinessFlowId.getInstance().getInteractionId());
    }

    @Override
    public boolean isSpeaking() {
        IALog.info(TAG, "isSpeaking");
        return ModuleInstanceFactory.Ability.tts().isSpeaking();
    }

    @Override
    public void postMessage(Intent intent, VoicekitCallback callback) {
        IALog.info(TAG, "postOperationMessage");
        ModuleInstanceFactory.Ability.operation().postMessage(intent, callback);
    }

    @Override
    public Optional<Bundle> queryData(Bundle bundle) {
        // A null bundle maps to "", which matches neither method and yields Optional.empty();
        // unlike deleteData, there is no dataType/uploadMethod check.
        String dataMethod = bundle != null ? bundle.getString("dataMethod") : "";
        if (TextUtils.equals(dataMethod, "entities")) {
            // Returns whatever Optional the data service gives, e.g. "entities" queries via
            // "ids_entities_query".
            return ModuleInstanceFactory.Ability.dataService().queryData(
                    "ids_entities_query", bundle);
        } else if (TextUtils.equals(dataMethod, "databus")) {
            return ModuleInstanceFactory.Ability.dataService().queryData(
                    "ids_databus_query", bundle);
        } else {
            IALog.error(TAG, "queryEntitiesData method is not true");
            return Optional.empty();
        }
    }

    @Override
    public void recycleWakeupEngine() {
        IALog.info(TAG, "recycleWakeupEngine");
        ModuleInstanceFactory.Ability.wakeup().recycleWakeupEngine();
    }

    @Override
    public void registerUiListener(BaseUiListener uiListener) {
        IALog.info(TAG, "registerUiListener");
        this.uiListener = uiListener;
    }

    @Override
    public void release() {
        IALog.info(TAG, "release");
        // Sends an empty intent-for-sdk array before RELEASE_PLATFORM, then clears isSdkCreated
        // after the commander call returns.
        dispatchIntentForSdk(new String[0]);
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.RELEASE_PLATFORM, null);
        isSdkCreated = false;
    }

    @Override
    public void releaseRecognizeEngine() {
        IALog.info(TAG, "releaseRecognizeEngine");
        // Same empty-array dispatch as release, followed by the recognize-engine release command.
        dispatchIntentForSdk(new String[0]);
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.RELEASE_RECOGNIZE_ENGINE, null);
    }

    @Override
    public void releaseTtsEngine() {
        IALog.info(TAG, "releaseTtsEngine");
        // Unlike the other release paths, TTS release sends no intent-for-sdk dispatch.
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.RELEASE_TTS_ENGINE, null);
    }

    @Override
    public void renewSession(Intent intent) {
        IALog.info(TAG, "renewSession");
        // The caller's intent, possibly null, is the command payload unchanged.
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.RENEW_SESSION, intent);
    }

    /**
     * 北向接口开始识别，未指定self_record时默认为false
     *
     * @param intent intent, key: self_record
     */
    @Override
    public void startRecognize(Intent intent) {
        IALog.info(TAG, "startRecognize");
        // Only an intent lacking "self_record" is changed: it gains false, while an explicit true
        // is kept. A null intent is forwarded as null, and the caller's intent object itself is
        // modified.
        if (intent != null && !intent.hasExtra("self_record")) {
            intent.putExtra("self_record", false);
        }
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.START_RECOGNIZE, intent);
    }

    @Override
    public void stopBusiness(Intent intent) {
        IALog.info(TAG, "stopBusiness");
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.STOP_BUSINESS, intent);
    }

    @Override
    public void stopRecognize() {
        IALog.info(TAG, "stopRecognize");
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.STOP_RECOGNIZE, null);
    }

    @Override
    public void stopSpeak() {
        IALog.info(TAG, "stopSpeak");
        ModuleInstanceFactory.Ability.tts().stopSpeak();
    }

    @Override
    public void submitIntentionAction(VoiceKitMessage message) {
        IALog.info(TAG, "submitIntentionAction");
        // The message goes to the intention executor rather than the commander path.
        callBack.onIntentionExecutor(NorthInterfaceCallBack.IntentionExecutorCode.SUBMIT_INTENTION_ACTION, message);
    }

    @Override
    public void switchRealMachineTestMode(boolean isEnable, Bundle engineLanguageInfoBundle,
            RealMachineTestListener listener) {
        IALog.info(TAG, "switchRealMachineTestMode");
        // All three arguments, including the listener, pass straight to the recognize ability.
        ModuleInstanceFactory.Ability.recognize().switchRealMachineTestMode(
                isEnable, engineLanguageInfoBundle, listener);
    }

    @Override
    public void switchRecognizeEngine(Intent intent) {
        IALog.info(TAG, "switchRecognizeEngine");
        ModuleInstanceFactory.Ability.recognize().switchRecognizeEngine(intent);
    }

    /**
     * 集成方调用进行tts播报
     * @param text          文本
     * @param intent        intent
     */
    @Override
    public void textToSpeak(String text, Intent intent) {
        IALog.info(TAG, "textToSpeak");
        // A null intent is replaced with an empty one so the clientId extra can always be added.
        if (intent == null) {
            intent = new Intent();
        }
        // Writes into the caller's intent object, overwriting any existing "clientId".
        intent.putExtra("clientId", NORTH_INTERFACE_TAG);
        // The text first passes through Utils.getTtsTextFromInput, and an empty string is passed
        // as the second argument.
        ModuleInstanceFactory.Ability.tts().textToSpeak(Utils.getTtsTextFromInput(text), "", intent);
    }

    @Override
    public void updateData(Bundle bundle, BaseDataServiceListener dataServiceListener) {
        // Same "dataMethod" routing as queryData; an unknown or missing value reports code 1 to a
        // non-null listener.
        String dataMethod = bundle != null ? bundle.getString("dataMethod") : "";
        if (TextUtils.equals(dataMethod, "entities")) {
            ModuleInstanceFactory.Ability.dataService().updateData(
                    "ids_entities_update", bundle, dataServiceListener);
        } else if (TextUtils.equals(dataMethod, "databus")) {
            ModuleInstanceFactory.Ability.dataService().updateData(
                    "ids_databus_update", bundle, dataServiceListener);
        } else {
            IALog.error(TAG, "updateEntitiesData method is not true");
            if (dataServiceListener != null) {
                dataServiceListener.onResult(1, "updateEntitiesData method is not true");
            }
        }
    }

    @Override
    public void updateLexicon(Map<String, String> customLexicons) {
        // Passed to the recognize ability as given, without logging.
        ModuleInstanceFactory.Ability.recognize().updateLexicon(customLexicons);
    }

    @Override
    public void updateSwitch(Intent intent) {
        IALog.info(TAG, "updateSwitch");
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.SET_EXPERIENCE_PLAN, intent);
    }

    @Override
    public void updateVoiceContext(String voiceListJsonString) {
        IALog.info(TAG, "updateVoiceContext");
        callBack.onCommander(NorthInterfaceCallBack.CommanderCode.UPDATE_VOICE_CONTEXT, voiceListJsonString);
    }

    @Override
    public void updateVoiceEvent(String voiceEventName) {
        IALog.info(TAG, "updateVoiceEvent");
        // The recognize ability receives null as its first argument and the event name second.
        ModuleInstanceFactory.Ability.recognize().updateVoiceEvent(null, voiceEventName);
    }

    /**
     * upload data to obs
     *
     * @param sourceFile             source file full path
     * @param pairFileNameObjectPath file name and object path pairs
     * @param engineType language category
     * @param callback voice callback
     */
    @Override
    public void uploadData2Obs(String sourceFile, Map<String, String> pairFileNameObjectPath,
            String engineType, VoicekitCallback callback) {
        // Only logs; the callback is never invoked, so callers get no response.
        IALog.info(TAG, "uploadData2Obs");
        // not support
    }

    @Override
    public void uploadWakeupWords(String voiceEventName, String wakeupWordsJsonString) {
        IALog.info(TAG, "uploadWakeupWords");
        // Both strings are passed through unchanged to the recognize ability.
        ModuleInstanceFactory.Ability.recognize().uploadWakeupWords(voiceEventName,
                wakeupWordsJsonString);
    }

    @Override
    public void writeAudio(byte[] inputBytes) {
        // Audio bytes go through the data-acquisition callback with no logging or copying here.
        callBack.onDataAcquisition(NorthInterfaceCallBack.DataAcquisitionCode.WRITE_AUDIO, inputBytes);
    }

    /**
     * A static class with no link to the outer instance, so it never sees ttsListener. Each event
     * except onCanceled is posted on the bus with id 107009 and a "callbackMethod" naming it.
     */
    public static class TtsCallbackForwarder implements TtsAbilityInterface.Callback {
        @Override
        public void onTtsProgressChanged(Bundle utteranceId, int errorType) {
            // Writes into the Bundle the engine passed in rather than a copy; the int argument
            // named errorType is stored under "progress".
            utteranceId.putString("callbackMethod", "onTtsProgressChanged");
            utteranceId.putInt("progress", errorType);
            FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                    107009, utteranceId);
        }

        @Override
        public void onTtsError(int errorType, String errorMsg, Bundle utteranceId) {
            // The error code and message are added to the same engine Bundle before it is posted.
            utteranceId.putString("callbackMethod", "onTtsError");
            utteranceId.putInt("errorCode", errorType);
            utteranceId.putString("errorMsg", errorMsg);
            FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                    107009, utteranceId);
        }

        @Override
        public void onTtsStart(Bundle utteranceId) {
            utteranceId.putString("callbackMethod", "onTtsStart");
            FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                    107009, utteranceId);
        }

        @Override
        public void onTtsFinish(Bundle utteranceId) {
            utteranceId.putString("callbackMethod", "onTtsFinish");
            FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                    107009, utteranceId);
        }

        @Override
        public void onTtsInterrupted(Bundle utteranceId) {
            utteranceId.putString("callbackMethod", "onTtsInterrupted");
            FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                    107009, utteranceId);
        }

        @Override
        public void onCanceled(Bundle utteranceId) {
            // Cancellation is not forwarded; only the "utteranceId" string, read via BaseUtils, is
            // logged through IALog.getSecurityString.
            String content = BaseUtils.getStringFromBundle(utteranceId, "utteranceId");
            IALog.warn(TAG, "ignore onCanceled for utteranceId=" + IALog.getSecurityString(content));
        }

        @Override
        public void onInit() {
            // onInit gets no engine Bundle, so a new one is built carrying only the method name.
            Bundle bundle = new Bundle();
            bundle.putString("callbackMethod", "onInit");
            FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.NORTH_INTERFACE,
                    107009, bundle);
        }
    }
}
