/*
 * Bridges the platform message bus and the SDK object VoiceKitSdkImpl. Messages handled on this
 * module's thread become calls on its recognize, wakeup, TTS and UI listeners. The
 * NorthInterfaceCallBack handed to that object turns SDK commands into bus messages for other
 * modules. Message 108002 creates mKitSdk, passes it to the lifecycle's SDK init listener when one
 * is registered, and initialises the hot-word upload handler. The other cases call through
 * mKitSdk, so they rely on 108002 having been handled first. Before dispatch, isNeedInterrupt
 * drops the listed types for interrupted interactions, and drops intermediate results outside
 * three flow states.
 */
package com.dorbebex.hiassistant.platform.framework.northinterface;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.ui.DisplayAsrPayload;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowState;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

import java.util.Arrays;
import java.util.List;

import app.hotword.HotWordUploadManager;
import lifecycle.AppLifecycleManager;

/**
 * NorthInterface
 *
 */
public class NorthInterface extends HandlerThreadModule {
    /**
     * Types suppressed once the flow state holds interrupt info for the message's interaction.
     * Types not listed here, such as error, TTS, wakeup and final-result messages, still reach the
     * SDK after an interrupt.
     */
    private static final List<Integer> INTERRUPT_NORTH_MESSAGES =
            Arrays.asList(
                    208002,
                    302101,
                    102005,
                    102006,
                    108010,
                    108011,
                    101008,
                    101009,
                    101012);

    private static final String TAG = "NorthInterface";

    private static final String WAKEUP_RESULT = "wakeupResult";
    private static final String WAKEUP_INFO = "wakeupInfo";
    private static final String ERROR_CODE = "errorCode";
    private static final String ERROR_MSG = "errorMsg";
    private static final String CALLBACK_METHOD = "callbackMethod";
    private static final String UTTERANCE_ID = "utteranceId";
    private static final String INIT_RESULT = "initResult";
    private static final String ON_WAKEUP = "onWakeup";
    private static final String ON_INIT = "onInit";
    private static final String ON_ERROR = "onError";
    private static final String ON_TTS_ERROR = "onTtsError";
    private static final String ON_TTS_FINISH = "onTtsFinish";
    private static final String ON_TTS_INTERRUPTED = "onTtsInterrupted";
    private static final String ON_TTS_PROGRESS_CHANGED = "onTtsProgressChanged";
    private static final String ON_TTS_START = "onTtsStart";

    /**
     * Created on message 108002 and replaced each time that message arrives again. The old
     * instance and its listeners are then no longer used by this module.
     */
    private VoiceKitSdkImpl mKitSdk;

    private NorthInterface() {
        super(TAG);
    }

    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }
        int what = msg.getType();
        if (what != 302101) {
            IALog.info(TAG, "handleMessage: what->" + what + " msgName->" + MessageSparse.getName(what));
        }

        // The filter runs after the log line, so dropped messages are still logged, except type
        // 302101, which is never logged here.
        if (isNeedInterrupt(msg)) {
            return;
        }

        switch (what) {
            case 108002:
                mKitSdk = new VoiceKitSdkImpl(createNorthInterfaceCallBack());
                // The SDK is handed out only when a listener is registered at this moment.
                // Otherwise it is kept only in mKitSdk.
                if (AppLifecycleManager.getInstance().getSdkInitListener() != null) {
                    AppLifecycleManager.getInstance().getSdkInitListener().onInit(mKitSdk);
                }
                HotWordUploadManager.getInstance().initHandler();
                break;
            case 108003:
                mKitSdk.getRecognizeListener().onInit();
                break;
            case 107009:
                processTtsMessage(msg);
                break;
            case 107013:
                processWakeupMessage(msg);
                break;
            case 101004:
            case 105013:
            case 107012:
            case 108012:
                processOnError(msg);
                break;
            case 102005:
                mKitSdk.getRecognizeListener().onSpeechStart();
                break;
            case 102006:
                mKitSdk.getRecognizeListener().onSpeechEnd();
                break;
            case 102007:
                // Falls back to 1 when getBody yields no Integer.
                mKitSdk.getRecognizeListener().onUploadWakeupResult(msg.getBody(Integer.class).orElse(1));
                break;
            case 101008:
                mKitSdk.getRecognizeListener().onRecordStart();
                break;
            case 101009:
                mKitSdk.getRecognizeListener().onRecordEnd();
                break;
            case 101012:
                mKitSdk.getRecognizeListener().onCancel();
                break;
            case 108011:
                mKitSdk.getRecognizeListener().stopRecord();
                break;
            case 108010:
                mKitSdk.getRecognizeListener().startRecord();
                break;
            case 205005:
            case 208002:
            case 208005:
                callBackToUi(msg);
                break;
            // Intermediate messages first drive the recognize listener with a volume or partial
            // ASR text. They are then also passed unchanged to the UI listener.
            case 302101:
                processIntermediateMessage(msg);
                callBackToUi(msg);
                break;
            case 302104:
                IALog.info(TAG, "handle msg DATAPROCESS_DM_STREAM_RESULT");
                callBackToUi(msg);
                break;
            case 304102:
                mKitSdk
                        .getRecognizeListener()
                        .onResult(msg.getBody(VoiceKitMessage.class).orElse(new VoiceKitMessage()));
                break;
            case 208003:
                // The message body is not used here. A fresh SYS_FLOW_STATE UI message is built
                // whose content is the READYING state value.
                UiPayload payload = new UiPayload();
                payload.setContent(BusinessFlowState.READYING.getBusinessFlowState());
                VoiceKitMessage voiceKitMessage = VoiceKitMessage.buildUiMessage(UiMessageType.SYS_FLOW_STATE, payload);
                if (mKitSdk.getUiListener() != null) {
                    mKitSdk.getUiListener().onReceive(voiceKitMessage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Two independent checks. First, any type in INTERRUPT_NORTH_MESSAGES is dropped when the
     * interaction has interrupt info. Second, a 302101 is dropped unless the interaction's current
     * state is DATA_PROCESS, DATA_ACQUISITION or INTENTION_UNDERSTAND, and a null state also fails
     * this test. Example: a 302101 for an interaction in READYING returns true, so the partial
     * result is shown nowhere. The same message in DATA_PROCESS, with no interrupt, returns false.
     */
    private boolean isNeedInterrupt(AssistantMessage<?> msg) {
        if (FrameworkBus.flowState().getInterruptInfo(msg.getInteractionId()) != null
                && INTERRUPT_NORTH_MESSAGES.contains(msg.getType())) {
            IALog.debug(TAG, "skip msg because of interrupt interaction");
            return true;
        }

        if (msg.getType() == 302101) {
            BusinessFlowState businessFlowState =
                    FrameworkBus.flowState().getCurrentState(msg.getInteractionId());
            if (businessFlowState != BusinessFlowState.DATA_PROCESS
                    && businessFlowState != BusinessFlowState.DATA_ACQUISITION
                    && businessFlowState != BusinessFlowState.INTENTION_UNDERSTAND) {
                IALog.info(TAG, "skip intermediate result businessFlowState=" + businessFlowState);
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps one ASR update as a single directive whose header is built from DisplayASR and
     * UserInteraction. Example: text "hel", isFinish false and type "t" give the payload JSON
     * {"text":"hel","isFinish":false,"type":"t"}.
     */
    private VoiceKitMessage assembleVoiceKitMessage(
            String text, boolean isFinish, String assistantMessageType) {
        IALog.debug(TAG, "text: " + text + ", isFinish: " + isFinish + ", type: " + assistantMessageType);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("text", text);
        jsonObject.addProperty("isFinish", isFinish);
        jsonObject.addProperty("type", assistantMessageType);
        Header header = new Header("DisplayASR", "UserInteraction");
        Payload payload = new Payload();
        payload.setJsonObject(jsonObject);
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(header);
        headerPayload.setPayload(payload);
        VoiceKitMessage voiceKitMessage = new VoiceKitMessage();
        voiceKitMessage.getDirectives().add(headerPayload);
        return voiceKitMessage;
    }

    /**
     * Only the first directive is examined. Its header name picks the branch, and its payload must
     * be a UiPayload, or the message only produces a warning.
     */
    private void processIntermediateMessage(AssistantMessage<?> msg) {
        if (mKitSdk.getRecognizeListener() == null) {
            return;
        }
        if (msg.getBody() instanceof VoiceKitMessage) {
            VoiceKitMessage voiceKitMessage = (VoiceKitMessage) msg.getBody();
            if(voiceKitMessage.getDirectives().size() == 0) {
                IALog.debug(TAG, "msg directives is empty");
                return;
            }
            HeaderPayload headerPayload = voiceKitMessage.getDirectives().get(0);
            if (headerPayload == null) {
                return;
            }
            String msgType = headerPayload.getHeader().getName();
            if (msgType == null) {
                IALog.debug(TAG, "msg type is null");
                return;
            }

            //消息类型为音量和asr文本展示
            if (headerPayload.getPayload() instanceof UiPayload) {
                UiPayload payload = (UiPayload) headerPayload.getPayload();

                // Content that is not an integer, such as "12.5" or an empty string, is logged and
                // no volume is reported.
                if (UiMessageType.VOICE_VOLUME_DISPLAY.getName().equals(msgType)) {
                    try {
                        int volume = Integer.parseInt(payload.getContent());
                        mKitSdk.getRecognizeListener().onVolumeGet(volume);
                    } catch (NumberFormatException e) {
                        IALog.error(TAG, "volume number format error");
                    }
                } else if (UiMessageType.ASR_TEXT_DISPLAY.getName().equals(msgType)) {
                    // ASR text needs the DisplayAsrPayload subclass for the finish flag and the
                    // type. A plain UiPayload under this name is skipped without a log.
                    if (payload instanceof DisplayAsrPayload) {
                        DisplayAsrPayload displayAsrPayload = (DisplayAsrPayload) payload;
                        boolean isFinish = displayAsrPayload.isAsrFinish();
                        String text = payload.getContent();
                        String type = displayAsrPayload.getType();
                        VoiceKitMessage resultMessage = assembleVoiceKitMessage(text, isFinish, type);
                        mKitSdk.getRecognizeListener().onPartialResult(resultMessage);
                    }
                } else {
                    IALog.debug(TAG, "processIntermediateMessage msgType is other");
                }
            } else {
                IALog.warn(TAG, "unexpected ui payload type");
            }
        }
    }

    /**
     * Only ErrorInfo bodies reach the listener, as a code and message pair. Any other body, or a
     * missing one, is ignored without a log.
     */
    private void processOnError(AssistantMessage<?> msg) {
        if (mKitSdk.getRecognizeListener() == null) {
            return;
        }

        if (msg.getBody() instanceof ErrorInfo) {
            ErrorInfo error = (ErrorInfo) msg.getBody();
            mKitSdk.getRecognizeListener().onError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    private void processWakeupMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }

        if (mKitSdk.getWakeupListener() == null) {
            return;
        }

        // The bundle's callbackMethod string selects the wakeup listener method, and a missing,
        // empty or unknown name does nothing. Example: a bundle holding only
        // callbackMethod=onError calls onError(-6, "").
        msg.getBody(Bundle.class)
                .ifPresent(
                        bundle -> {
                            String methodName = bundle.getString(CALLBACK_METHOD, "");
                            if (TextUtils.isEmpty(methodName)) {
                                return;
                            }

                            switch (methodName) {
                                case ON_INIT:
                                    mKitSdk.getWakeupListener().onInit(bundle.getString(INIT_RESULT, ""));
                                    break;
                                case ON_WAKEUP:
                                    mKitSdk.getWakeupListener().onWakeup(
                                            bundle.getBoolean(WAKEUP_RESULT, false),
                                            bundle.getString(WAKEUP_INFO, ""));
                                    break;
                                case ON_ERROR:
                                    mKitSdk.getWakeupListener().onError(
                                            bundle.getInt(ERROR_CODE, -6),
                                            bundle.getString(ERROR_MSG, ""));
                                    break;
                                default:
                                    break;
                            }
                        });
    }

    private void processTtsMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }

        if (mKitSdk.getTtsListener() == null) {
            return;
        }

        msg.getBody(Bundle.class)
                .ifPresent(
                        bundle -> {
                            if (bundle == null) {
                                IALog.warn(TAG, "processTtsMessage message body is null");
                                return;
                            }
                            // As with wakeup, the method name selects the listener call. The
                            // utterance id defaults to an empty string for every case that uses
                            // it.
                            String methodName = bundle.getString(CALLBACK_METHOD, "");
                            if (TextUtils.isEmpty(methodName)) {
                                return;
                            }

                            String id = bundle.getString(UTTERANCE_ID, "");
                            switch (methodName) {
                                case ON_INIT:
                                    mKitSdk.getTtsListener().onInit();
                                    break;
                                case ON_TTS_START:
                                    mKitSdk.getTtsListener().onTtsStart(id);
                                    break;
                                case ON_TTS_PROGRESS_CHANGED:
                                    // A missing progress value is reported as 0.
                                    mKitSdk.getTtsListener().onTtsProgressChanged(
                                            id, bundle.getInt("progress", 0));
                                    break;
                                // The onTtsFinish name is delivered to the listener's
                                // onTtsComplete.
                                case ON_TTS_FINISH:
                                    mKitSdk.getTtsListener().onTtsComplete(id);
                                    break;
                                case ON_TTS_INTERRUPTED:
                                    mKitSdk.getTtsListener().onTtsInterrupted(id);
                                    break;
                                case ON_TTS_ERROR:
                                    // Unlike the other cases, no defaults are passed here, so a
                                    // missing errorCode reads as 0 and a missing errorMsg as null.
                                    mKitSdk.getTtsListener().onTtsError(
                                            bundle.getInt(ERROR_CODE), bundle.getString(ERROR_MSG), id);
                                    break;
                                default:
                                    break;
                            }
                        });
    }

    /**
     * Maps each SDK command to a target module and a bus message type, and always forwards data
     * unchanged with NORTH_INTERFACE as sender.
     */
    private NorthInterfaceCallBack createNorthInterfaceCallBack() {
        return new NorthInterfaceCallBack() {
            @Override
            public <T> void onCommander(CommanderCode code, T data) {
                // Every current CommanderCode has a case. A code added to the enum without a case
                // here would be sent as type 0 to the assistant controller.
                int eventType = 0;
                // All commands go to the assistant controller except SET_EXPERIENCE_PLAN, which
                // switches the target to the assistant commander.
                PlatformModule platformModule = PlatformModule.ASSISTANT_CONTROLLER;
                switch (code) {
                    case RENEW_SESSION:
                        eventType = 206022;
                        break;
                    case STOP_BUSINESS:
                        eventType = 106009;
                        break;
                    case RELEASE_PLATFORM:
                        eventType = 106002;
                        break;
                    case RELEASE_RECOGNIZE_ENGINE:
                        eventType = 106011;
                        break;
                    case RELEASE_TTS_ENGINE:
                        eventType = 106012;
                        break;
                    case START_RECOGNIZE:
                        eventType = 206020;
                        break;
                    case CANCEL_RECOGNIZE:
                        eventType = 106004;
                        break;
                    case STOP_RECOGNIZE:
                        eventType = 106003;
                        break;
                    case SET_EXPERIENCE_PLAN:
                        eventType = 206021;
                        platformModule = PlatformModule.ASSISTANT_COMMANDER;
                        break;
                    case UPDATE_VOICE_CONTEXT:
                        eventType = 106010;
                        break;
                    default:
                        break;
                }

                FrameworkBus.msg()
                        .sendMsg(PlatformModule.NORTH_INTERFACE, platformModule, eventType, data);
            }

            // This method and the two below each handle their enum's single value and ignore
            // anything else. Each sends one fixed type to one fixed module.
            @Override
            public <T> void onIntentionHandler(IntentionHandlerCode code, T data) {
                switch (code) {
                    case INTENT_FOR_SDK:
                        FrameworkBus.msg()
                                .sendMsg(
                                        PlatformModule.NORTH_INTERFACE,
                                        PlatformModule.INTENTION_HANDLER,
                                        306102,
                                        data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public <T> void onIntentionExecutor(IntentionExecutorCode code, T data) {
                switch (code) {
                    case SUBMIT_INTENTION_ACTION:
                        FrameworkBus.msg()
                                .sendMsg(
                                        PlatformModule.NORTH_INTERFACE,
                                        PlatformModule.INTENTION_EXECUTOR,
                                        306101,
                                        data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public <T> void onDataAcquisition(DataAcquisitionCode code, T data) {
                switch (code) {
                    case WRITE_AUDIO:
                        FrameworkBus.msg()
                                .sendMsg(
                                        PlatformModule.NORTH_INTERFACE,
                                        PlatformModule.DATA_ACQUISITION,
                                        306105,
                                        data);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Forwards only VoiceKitMessage bodies, unchanged, to the UI listener. Other bodies are logged
     * at debug level, and without a UI listener the message is dropped.
     */
    private void callBackToUi(AssistantMessage<?> msg) {
        if (mKitSdk.getUiListener() == null) {
            return;
        }

        if (msg.getBody() instanceof VoiceKitMessage) {
            mKitSdk.getUiListener().onReceive((VoiceKitMessage) msg.getBody());
        } else {
            IALog.debug(TAG, "error msg body");
        }
    }

    /**
     * Nothing is set up here, because the SDK object is created later, when 108002 arrives.
     */
    @Override
    public void init() {
    }

    /**
     * Only stops the handler thread. mKitSdk and its listeners are left untouched.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
