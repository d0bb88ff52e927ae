/*
 * Routes speech and text recognition requests to one of three engine proxies, picked from the
 * intent's recognize_mode and whether local engines and the network are available, and relays each
 * engine event back to the registered callback. Until an engine reports onInit, start requests are
 * parked in recognizeIntent, recognizeSession and textRecognizeRequest, and onInit replays them.
 * initStatus moves from unknown to running in init, then to success in onInit or to failed in
 * onError; reInitIfNeeded uses that state and initStartTime to decide whether to retry. Most
 * public methods post their work onto AbilityConnectorThread.Recognize.THREAD, so the shared
 * fields are mostly changed from that one thread. initRecognizeEngine must run before
 * startRecognize, which refuses a recognizer that is still in the unknown state.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessConf;
import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessService;
import com.dorbebex.hiassistant.platform.base.VoiceKitSdkContext;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.common.DisplayAsr;
import com.dorbebex.hiassistant.platform.base.bean.ui.DisplayCardBuilder;
import com.dorbebex.hiassistant.platform.base.bean.ui.DisplayCardPayload;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityWrapperInterface;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.policy.RealMachineStatusManager;
import com.dorbebex.hiassistant.platform.base.util.AbilityConnectorThread;
import com.dorbebex.hiassistant.platform.base.util.AiPluginEngineUtil;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.IassistantThreadPool;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.voice.R;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;

import fenlelor.FenleLorProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cloud.CloudAbilityProxy;

import app.voice.http.OkClientManager;

import miriza.MiriZaAbilityProxy;

/**
 * 语音识别能力管理
 */
public class RecognizeAbilityProxy implements RecognizeAbilityWrapperInterface {
    /**
     * ABILITY_TYPE_UNKNOWN
     */
    public static final int ABILITY_TYPE_UNKNOWN = 0;
    private static final String TAG = "RecognizeAbilityProxy";
    private static final String STRING_INVALID_PARAM = "invalid input parameter.";
    /**
     * Values of initStatus: init sets running, onInit sets success, onError sets failed, and
     * destroy and destroyEngine return it to unknown.
     */
    private static final int INIT_STATUS_UNKNOWN = 0;
    private static final int INIT_STATUS_RUNNING = 1;
    private static final int INIT_STATUS_FAILED = 2;
    private static final int INIT_STATUS_SUCCESS = 3;
    /**
     * A running init older than 4000 ms is treated as stuck and restarted by reInitIfNeeded; a
     * failed init is retried only once more than 1000 ms have passed since it started.
     */
    private static final long INIT_TIME_OUT = 4000;
    private static final long INIT_INTERVAL = 1000;
    /**
     * Maps dialog task type names to the numeric strings "1" to "4"; it is filled once in the
     * static block below.
     */
    private static final Map<String, String> TASK_TYPE_MAP = new HashMap<>(4);
    /**
     * Card titles keyed by the provider of a streamed DM message; onDmStreamResult uses a default
     * title for any provider that is not listed here.
     */
    private static final Map<String, String> NLU_PROVIDER_TO_UI_TITLE = new HashMap<>();
    private static final int BUFFER_LENGTH = 640;

    static {
        TASK_TYPE_MAP.put("MULTITURN", "1");
        TASK_TYPE_MAP.put("CARRYON", "2");
        TASK_TYPE_MAP.put("FOLLOWUP", "3");
        TASK_TYPE_MAP.put("NEW", "4");
    }

    static {
        NLU_PROVIDER_TO_UI_TITLE.put("BAIDU_LLM", "YOYO创作助理");
        NLU_PROVIDER_TO_UI_TITLE.put("XIAODU_LLM", "YOYO生活助理");
    }

    /**
     * Starts as a pseudo proxy so calls made before init still have a target; init replaces it
     * with a real engine and both destroy methods put a pseudo proxy back.
     */
    private RecognizeAbilityInterface abilityProxy = new PseudoRecognizeAbilityProxy();

    /**
     * Cleared by doStartRecognize and destroy and set by handleSpeechStart, so
     * FIRST_RESULT_ACQUIRED is reported at most once for each recognition.
     */
    private boolean isFirstAsrReplied = false;
    private int initStatus = INIT_STATUS_UNKNOWN;
    /**
     * Last init error; reInitIfNeeded replays it when a failed init is too recent to retry.
     */
    private ErrorInfo initErrorInfo;
    /**
     * Volatile because it is written in updateDialogState from result callbacks and read on the
     * recognize thread. It starts true, turns false on any DM result, and turns true again only
     * when that result carries a DialogFinished directive.
     */
    private volatile boolean isDialogFinished = true;
    /**
     * Intent from the last initRecognizeEngine call. reInit and getExpectAbilityType reuse it;
     * destroyEngine clears it but destroy keeps it.
     */
    private Intent initParams = null;
    /**
     * Pending audio request. startRecognize stores it, doStartRecognize clears it once handed to
     * the engine, and onError or cancelRecognize drop it.
     */
    private Intent recognizeIntent = null;
    /**
     * Pending text request. It is replayed by onInit and cleared in doStartNluAnalyze, onError and
     * cancelRecognize.
     */
    private String textRecognizeRequest = null;
    private Session recognizeSession = null;
    /**
     * Set by every startRecognize call, with "pcm" when the intent has no audioEncoding extra.
     */
    private String audioEncoding;
    /**
     * Time init last started; 0 after destroy, so the next elapsed-time check in reInitIfNeeded
     * always exceeds the timeout.
     */
    private long initStartTime = 0;
    /**
     * Handed to whichever engine proxy init creates; it turns engine events into calls on
     * recognizeAbilityCallBack, and this class also calls onError on it directly to report its own
     * parameter failures.
     */
    private final BaseRecognizeListener recognizeListener = new BaseRecognizeListener() {
        @Override
        public void onAsrWaiting(Session session) {
            IALog.debug(TAG, "onAsrWaiting");
            // An ASR wait is shown to the user as a "network waiting" prompt that is not final.
            handleAsrTimeout(session);
        }

        @Override
        public void onDmStreamResult(VoiceKitStreamMessage message) {
            String provider = message.getProvider();
            // Providers absent from NLU_PROVIDER_TO_UI_TITLE, including a null provider, get the
            // default title.
            String cardTitle = Optional.ofNullable(NLU_PROVIDER_TO_UI_TITLE.get(provider))
                    .orElse("YOYO智慧助理");
            // The stream text is bound to the card's textView1 through the "content" data key, and
            // each chunk is sent as a CARD_STREAM_DISPLAY UI message.
            DisplayCardPayload displayCardPayload = DisplayCardBuilder.builder()
                    .setTemplateName("DialogCard")
                    .setCardTitle(cardTitle)
                    .setCardTitleImg("icon_default")
                    .addAttrMapper("textView1", "content")
                    .addDataMapper("content", message.getStreamMsg())
                    .build();
            VoiceKitMessage response = VoiceKitMessage
                    .buildUiMessage(UiMessageType.CARD_STREAM_DISPLAY, displayCardPayload);
            recognizeAbilityCallBack.onDataProcess(
                    RecognizeAbilityMessageInterface.DataProcessCode.DMSTREAM_RESULT, response);
        }

        @Override
        public void onDmWaiting(Session session) {
            IALog.debug(TAG, "onDmWaiting");
            recognizeAbilityCallBack.onIntentionHandler(
                    RecognizeAbilityMessageInterface.IntentionHandlerCode.
                            INTENTION_HANDLER_DM_WAITING_RESULT, session);
        }

        @Override
        public void onError(int error, String errorMsg) {
            // Posted so that the init-state changes below are ordered with the other work on the
            // recognize thread; as a result, errors raised inside init mark the state as failed
            // only after init returns.
            AbilityConnectorThread.Recognize.THREAD.post(() -> {
                IALog.error(TAG, "Recognize onError error=" + error + " errorMsg=" + errorMsg);
                ErrorInfo errorInfo = new ErrorInfo(error, errorMsg);
                RecognizeAbilityMessageInterface.ErrorType errorType
                        = RecognizeAbilityMessageInterface.ErrorType.DATAPROCESS_RECOGNIZE_ERROR;
                // Any error before init has succeeded marks init as failed, and code 16 does so
                // even after success; the next start request then goes through reInitIfNeeded.
                if (initStatus != INIT_STATUS_SUCCESS || error == 16) {
                    IALog.error(TAG, "Recognize INIT_STATUS_FAILED");
                    initStatus = INIT_STATUS_FAILED;
                    initErrorInfo = errorInfo;
                    // 如果onInit失败了，清空参数，避免onInit接着继续做startRecognize
                    if (recognizeIntent != null || !TextUtils.isEmpty(textRecognizeRequest)) {
                        IALog.info(TAG, "onError startRecognize was wait");
                        recognizeIntent = null;
                        textRecognizeRequest = null;
                    }
                }

                // Codes 1, 6, 7, 100 and 99 get user-facing text and keep the recognize error
                // type; any other code, for example 13 from a missing deviceId3rd, is reported as
                // a request error with no text set here.
                switch (errorInfo.getErrorCode()) {
                    case 1:
                        errorInfo.setText(IAssistantConfig.getInstance().getVoiceContext()
                                .getString(R.string.brieftts_syscommon_network_overtime));
                        break;
                    case 6:
                        IALog.info(TAG, "can_not_execute_text");
                        errorInfo.setText(IAssistantConfig.getInstance().getVoiceContext()
                                .getString(R.string.can_not_execute_text));
                        break;
                    case 7:
                        // 云端识别时提示网络超时，其余提示无法执行
                        if (RecognizeAbilityProxy.this.abilityProxy.getAbilityType() == 2) {
                            errorInfo.setText(IAssistantConfig.getInstance().getVoiceContext().
                                    getString(R.string.brieftts_syscommon_network_overtime));
                        } else {
                            errorInfo.setText(IAssistantConfig.getInstance().getVoiceContext()
                                    .getString(R.string.can_not_execute_text));
                        }
                        break;
                    case 100:
                        errorInfo.setText(IAssistantConfig.getInstance().getVoiceContext()
                                .getString(R.string.brieftts_syscommon_network_overtime));
                        break;
                    case 99:
                        // 转换为错误码1上报
                        errorInfo.setErrorCode(1);
                        errorInfo.setText(IAssistantConfig.getInstance().getVoiceContext().
                                getString(R.string.brieftts_syscommon_network_interrupt));
                        break;
                    default:
                        errorType = RecognizeAbilityMessageInterface.ErrorType.
                                DATAPROCESS_RECOGNIZE_REQUEST_ERROR;
                        break;
                }
                recognizeAbilityCallBack.onError(errorType, errorInfo);
            });
        }

        @Override
        public void onEventResult(VoiceKitMessage response) {
            IALog.debug(TAG, "onEventResult!!");
            recognizeAbilityCallBack.onIntentionHandler(
                    RecognizeAbilityMessageInterface.IntentionHandlerCode.
                            INTENTION_HANDLER_EVENT_RESULT, response);
        }

        @Override
        public void onHiaiAsrResult(String hiaiAsrResult) {
            IALog.info(TAG, "onHiaiAsrResult");
            // Null engine results are dropped instead of being forwarded.
            if (hiaiAsrResult != null) {
                recognizeAbilityCallBack.onDataProcess(
                        RecognizeAbilityMessageInterface.DataProcessCode.LAST_RESULT, hiaiAsrResult);
            }
        }

        @Override
        public void onHiaiNluResult(String hiaiNluResult) {
            IALog.info(TAG, "onHiaiNluResult");
            if (hiaiNluResult != null) {
                recognizeAbilityCallBack.onIntentionUnderstand(
                        RecognizeAbilityMessageInterface.IntentionUnderstandCode.
                                INTENTION_UNDERSTAND_RESULT, hiaiNluResult);
            }
        }

        @Override
        public void onInit() {
            // Runs on the recognize thread. It marks success, tells the callback, then replays a
            // parked audio request using a copy of its intent and, after that, a parked text
            // request.
            AbilityConnectorThread.Recognize.THREAD.post(() -> {
                IALog.info(TAG, "Recognize onInit initRecognizeEngine success");
                initStatus = INIT_STATUS_SUCCESS;
                initErrorInfo = null;
                recognizeAbilityCallBack.onInit();
                Optional.ofNullable(recognizeIntent)
                        .ifPresent(intent -> doStartRecognize(recognizeSession, new Intent(intent)));
                if (!TextUtils.isEmpty(textRecognizeRequest)) {
                    // Checked after the audio replay, so when both requests are parked they are
                    // both sent, audio first.
                    doStartNluAnalyze(textRecognizeRequest, recognizeIntent);
                } else {
                    IALog.info(TAG, "do not switch recognizer");
                }
            });
        }

        @Override
        public void onPartialResult(VoiceKitMessage response) {
            handlePartialResult(response);
        }

        @Override
        public void onResult(VoiceKitMessage response) {
            IALog.info(TAG, "get dm result");
            if (response == null) {
                IALog.warn(TAG, "Recognize onResult voiceResponse is null");
            } else {
                // Rewrites message names: an updateVoiceContext event becomes
                // updateVoiceContextRsp and a ControlResult becomes dialogControl, so the check
                // below and the callback can tell the replies apart.
                if ("updateVoiceContext".equals(response.getEventType())) {
                    response.getSession().setMessageName("updateVoiceContextRsp");
                } else if ("ControlResult".equals(response.getSession().getMessageName())) {
                    response.getSession().setMessageName("dialogControl");
                } else {
                    IALog.debug(TAG, "onResult session not setMessageName");
                }
                // 区分是呼出还是updateVoiceContext返回
                if ("updateVoiceContextRsp"
                        .equals(response.getSession().getMessageName())) {
                    IALog.info(TAG, "onResult updateVoiceContextRsp");
                    // An updateVoiceContext reply with no directives is logged and dropped, and
                    // the dialog state is left unchanged.
                    if (response.getDirectives() != null && !response.getDirectives().isEmpty()) {
                        updateDialogState(response);
                        recognizeAbilityCallBack.onIntentionHandler(RecognizeAbilityMessageInterface
                                .IntentionHandlerCode
                                .INTENTION_HANDLER_UPDATE_VOICE_CONTEXT_RESULT, response);
                    } else {
                        IALog.error(TAG, "onResult: invalid updateVoiceContextRsp");
                    }
                } else {
                    // Every other result updates the dialog-finished flag before it is forwarded,
                    // so the next start request sees the new state.
                    updateDialogState(response);
                    recognizeAbilityCallBack.onIntentionHandler(
                            RecognizeAbilityMessageInterface.IntentionHandlerCode.
                                    INTENTION_HANDLER_RESULT, response);
                }
            }
        }

        @Override
        public void onSpeechEnd(Session session) {
            IALog.info(TAG, "Recognize onSpeechEnd: " + session);
            // The end of speech is reported as STOP_ACQUISITION with the engine's session.
            recognizeAbilityCallBack.onDataProcess(
                    RecognizeAbilityMessageInterface.DataProcessCode.STOP_ACQUISITION, session);
        }

        @Override
        public void onSpeechStart() {
            // 开始语音识别
            IALog.info(TAG, "Recognize onSpeechStart");
            // The start of speech carries no data and is reported as VALID_DATA_ACQUIRED.
            recognizeAbilityCallBack.onDataProcess(
                    RecognizeAbilityMessageInterface.DataProcessCode.VALID_DATA_ACQUIRED, null);
        }

        @Override
        public void onUploadWakeupResult(int code) {
            IALog.info(TAG, "onUploadWakeupResult " + code);
            recognizeAbilityCallBack.onDataProcess(
                    RecognizeAbilityMessageInterface.DataProcessCode.UPLOAD_WAKEUP_RESULT, code);
        }

        @Override
        public void onVolumeGet(int volume) {
            // Engines report volume here; writeAudio also feeds its bufferSize through this path.
            handleVolumeGet(volume);
        }
    };

    /**
     * A logging-only callback is used until registerCallback runs, and destroy restores it, so
     * engine events with no registered owner are logged and dropped.
     */
    private RecognizeAbilityMessageInterface.CallBack recognizeAbilityCallBack =
            createPseudoAbilityConnectorCallBack();

    /**
     * RecognizeAbilityProxy
     */
    public RecognizeAbilityProxy() {
        super();
        // Creates the shared HTTP client on the thread pool so the first cloud request does not
        // pay for building it.
        ModuleInstanceFactory.Tools.THREAD_POOL.execute(() -> OkClientManager.getInstance().getClient());
    }

    private RecognizeAbilityMessageInterface.CallBack createPseudoAbilityConnectorCallBack() {
        return new RecognizeAbilityMessageInterface.CallBack() {
            @Override
            public void onDataProcess(RecognizeAbilityMessageInterface.DataProcessCode dataProcessCode,
                                      Object data) {
                IALog.error(TAG, "unexpected method onDataProcess call");
            }

            @Override
            public void onError(RecognizeAbilityMessageInterface.ErrorType errorType, ErrorInfo errorInfo) {
                IALog.error(TAG, "unexpected method onError call");
            }

            @Override
            public void onInit() {
                IALog.error(TAG, "unexpected method onInit call");
            }

            @Override
            public void onIntentionHandler(RecognizeAbilityMessageInterface.IntentionHandlerCode code,
                                           Object text) {
                IALog.error(TAG, "unexpected method onIntentionHandler call");
            }

            @Override
            public void onIntentionUnderstand(RecognizeAbilityMessageInterface.IntentionUnderstandCode code,
                                              Object result) {
                IALog.error(TAG, "unexpected method onIntentionUnderstand call");
            }
        };
    }

    /**
     * Clearing the text request after sending it stops onInit from sending it a second time.
     */
    private void doStartNluAnalyze(String content, Intent recognizeParams) {
        abilityProxy.startNluAnalyze(content, recognizeParams);
        textRecognizeRequest = null;
    }

    /**
     * With a null session nothing is started and the parked request is kept; otherwise the parked
     * intent and session are cleared once the engine has them.
     */
    private void doStartRecognize(Session session, Intent recognizeParams) {
        if (session == null) {
            IALog.error(TAG, "doStartRecognize session is null");
            return;
        }
        IALog.info(TAG, "doStartRecognize");
        isFirstAsrReplied = false;
        // The engine gets the current dialog-finished flag as an intent extra.
        recognizeParams.putExtra("isDialogFinished", isDialogFinished);
        abilityProxy.startRecognize(session, recognizeParams);
        recognizeIntent = null;
        recognizeSession = null;
    }

    /**
     * Returns 1, 2 or 3, or 4 when nothing fits. Traces: "hn_auto_recognizer" with a local engine
     * and no network gives 1, and with both available gives 3; "hn_cloud_recognizer" without
     * network gives 4; a null intent or an unknown mode gives 4.
     */
    private int getExpectAbilityType(Intent intent) {
        IALog.info(TAG, "getExpectAbilityType");
        String recognizeMode = intent == null ? null : intent.getStringExtra("recognize_mode");
        IALog.info(TAG, "use local:" + recognizeMode);
        if (isLocalSupport() || isNetSupport()) {
            if ("hn_auto_recognizer".equals(recognizeMode)) {
                if (isLocalSupport() && isNetSupport()) {
                    return 3;
                } else if (isLocalSupport()) {
                    return 1;
                } else if (isNetSupport()) {
                    return 2;
                }
            } else if ("hn_local_recognizer".equals(recognizeMode)
                    && isLocalSupport()) {
                return 1;
            } else if ("hn_cloud_recognizer".equals(recognizeMode)
                    && isNetSupport()) {
                return 2;
            }
        }
        return 4;
    }

    /**
     * Builds a non-final prompt message with the network-waiting text and sends it as an
     * intermediate result.
     */
    private void handleAsrTimeout(Session session) {
        IALog.info(TAG, "handleAsrTimeout");
        JsonObject body = new JsonObject();
        body.addProperty("text", IAssistantConfig.getInstance().getVoiceContext()
                .getString(R.string.brieftts_syscommon_network_waiting));
        body.addProperty("isFinish", false);
        body.addProperty("type", "prompt");
        AssistantMessage aiMessage = AssistantMessage.builder(body, session).build();
        recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface
                .DataProcessCode.INTERMEDIATE_RESULT, aiMessage);
    }

    /**
     * A partial result takes one of three paths: it is dropped when null, it counts as the first
     * ASR reply when it carries ASRStarted before any reply, or it is handled as DisplayASR text.
     */
    private void handlePartialResult(VoiceKitMessage response) {
        if (response == null) {
            IALog.warn(TAG, "Recognize onPartialResult voiceResponse is null");
        } else if (response.getVoicePayload("System", "ASRStarted") != null && !isFirstAsrReplied) {
            handleSpeechStart(response);
        } else {
            DisplayAsr displayAsr = null;
            final HeaderPayload headerPayloads = response.getVoicePayload(
                    "UserInteraction", "DisplayASR");
            // Partial results without a decodable DisplayASR payload are ignored.
            if (headerPayloads != null && headerPayloads.getPayload() != null &&
                    headerPayloads.getPayload().getJsonObject() != null) {
                displayAsr = GsonUtils.toBean(headerPayloads.getPayload().getJsonObject(),
                        DisplayAsr.class);
            }
            if (displayAsr == null) {
                IALog.info(TAG, "DisplayAsr is null, will ignore this partial result");
                return;
            }

            // Every DisplayASR, prompt or not, is first forwarded as an intermediate result with
            // its text, final flag and type.
            JsonObject body = new JsonObject();
            body.addProperty("text", displayAsr.getText());
            body.addProperty("isFinish", displayAsr.isFinish());
            body.addProperty("type", displayAsr.getType());

            AssistantMessage aiMessage = AssistantMessage.builder(body, response.getSession()).build();
            recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface.
                    DataProcessCode.INTERMEDIATE_RESULT, aiMessage);

            // Prompt texts are shown only; they neither end the ASR nor count as the first reply.
            if (TextUtils.equals(displayAsr.getType(), "prompt")) {
                IALog.info(TAG, "displayAsr is TYPE_PROMPT");
                return;
            }
            // A final text sends ASR_ENDED with the current time, then LAST_RESULT_ACQUIRED with
            // the session, in that order.
            if (displayAsr.isFinish()) {
                IALog.info(TAG, "Recognize onPartialResult last Asr");
                AssistantMessage asrEndMessage = AssistantMessage.
                        builder(System.currentTimeMillis(), response.getSession()).build();
                recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface.
                        DataProcessCode.ASR_ENDED, asrEndMessage);
                recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface.
                        DataProcessCode.LAST_RESULT_ACQUIRED, response.getSession());
            } else {
                // Without an earlier ASRStarted, the first non-empty partial text becomes the
                // first-result event.
                if (!isFirstAsrReplied && !TextUtils.isEmpty(displayAsr.getText())) {
                    // 首个非空识别文本即视为首字上屏
                    handleSpeechStart(response);
                }
            }
        }
    }

    private void handleSpeechStart(VoiceKitMessage response) {
        IALog.info(TAG, "handleSpeechStart");
        AssistantMessage aiMessage = AssistantMessage.
                builder(System.currentTimeMillis(), response.getSession()).build();
        // The message carries the current time so the receiver can take the first-result moment
        // from it.
        recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface.
                DataProcessCode.FIRST_RESULT_ACQUIRED, aiMessage);
        isFirstAsrReplied = true;
    }

    private void handleVolumeGet(int volume) {
        UiPayload uiPayload = new UiPayload();
        // The volume is sent as decimal text in a VOICE_VOLUME_DISPLAY UI message.
        uiPayload.setContent(Integer.toString(volume));
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
                .buildUiMessage(UiMessageType.VOICE_VOLUME_DISPLAY, uiPayload);
        recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface
                .DataProcessCode.UPDATE_VOLUME, voiceKitMessage);
    }

    /**
     * Sets the running status and start time before checking anything, so a parameter failure
     * still looks like a failed init once the posted onError runs. Type 4 stops with code 7; types
     * 1 and 2 pick their own proxy and any other type gets MiriZaAbilityProxy.
     */
    private void init(Intent params, int type) {
        IALog.info(TAG, "init abilityType=" + type);
        initStatus = INIT_STATUS_RUNNING;
        initErrorInfo = null;
        initStartTime = System.currentTimeMillis();
        if (params == null) {
            IALog.debug(TAG, "params is null!!");
            recognizeListener.onError(2, STRING_INVALID_PARAM);
            return;
        }
        // Without a non-empty deviceId3rd the init fails with code 13, which onError reports as a
        // request error.
        if (!params.hasExtra("deviceId3rd")
                || TextUtils.isEmpty(params.getStringExtra("deviceId3rd"))) {
            IALog.warn(TAG, "no deviceId3rd in params");
            recognizeListener.onError(13, "no deviceId3rd in params");
            return;
        }

        // With no usable ability no engine is created and abilityProxy keeps whatever it held
        // before.
        if (type == 4) {
            recognizeListener.onError(7,
                    IAssistantConfig.getInstance().getAppContext()
                    .getString(R.string.brieftts_syscommon_network_interrupt));
            return;
        }
        // Missing extra means the user-experience switch is turned off.
        boolean isExperiencePlan = params.getBooleanExtra("isExperiencePlan", false);

        // 设置数据回传开关
        ModuleInstanceFactory.State.platformState().getSessionState()
                .setUserExperiencePlanSwitch(isExperiencePlan);

        // 语言信息
        String lang = params.getStringExtra("language");
        // lang 为空时，忽略更新
        if (!TextUtils.isEmpty(lang)) {
            IAssistantConfig.setCurrentVoiceLang(lang);
        }
        String deviceId3rd = params.getStringExtra("deviceId3rd");
        // The third-party device id becomes the privacy UUID; only a masked form is logged.
        UuidUtils.setPrivacyUuid(deviceId3rd);
        IALog.info(TAG, "init engine device=" + IALog.getSecurityString(deviceId3rd));

        // 设备信息
        if (params.hasExtra("deviceName")) {
            // Devices with no deviceName extra are named "phone".
            DeviceUtil.setDeviceName(params.getStringExtra("deviceName"));
        } else {
            DeviceUtil.setDeviceName("phone");
        }

        // 智能通路初始化
        IntelligentAccessConf intelligentAccessConf = (new IntelligentAccessConf
                    .Builder(IAssistantConfig.getInstance().getAppContext()))
                    .setRequestGateWay(1)
                    .setIsAuthV2(true)
                    .build();
        IntelligentAccessService.getInstance().init(intelligentAccessConf);

        if (type == 1) {
            abilityProxy = new FenleLorProxy(recognizeListener);
        } else if (type == 2) {
            abilityProxy = new CloudAbilityProxy(recognizeListener);
        } else {
            abilityProxy = new MiriZaAbilityProxy(recognizeListener);
        }
        // Engine init finishes through the listener's onInit or onError, not through a return
        // value.
        abilityProxy.initRecognizeEngine(params);
    }

    private boolean isLimitLength() {
        // True for every encoding other than "opus", including a null encoding before any
        // startRecognize call.
        return !TextUtils.equals(audioEncoding, "opus");
    }

    private boolean isLocalSupport() {
        // The local path needs both local ASR and DM support in the plugin engine.
        boolean isLocalEngineSupport = AiPluginEngineUtil.isSupportLocalAsr()
                && AiPluginEngineUtil.isSupportDm();
        IALog.debug(TAG, "isLocalEngineSupport:" + isLocalEngineSupport);
        return isLocalEngineSupport;
    }

    private boolean isNetSupport() {
        return NetworkUtil.isNetworkAvailable(IAssistantConfig.getInstance().getAppContext());
    }

    private boolean isTryInitNecessary(Intent intent) {
        // A null intent or a missing ext_init_if_necessary extra both count as true.
        return Optional.ofNullable(intent)
                .map(temp -> temp.getBooleanExtra("ext_init_if_necessary", true))
                .orElse(true);
    }

    /**
     * Destroys the current engine and starts init again with the stored initParams; when those are
     * null, init fails with code 2.
     */
    private void reInit(int type) {
        IALog.info(TAG, "reInit");
        abilityProxy.destroy();
        init(initParams, type);
    }

    /**
     * Traces: failed 1500 ms after the last start leads to a reinit, failed after 500 ms replays
     * the stored error, running for 5000 ms leads to a reinit, running for 2000 ms only logs.
     * After destroy, initStartTime is 0, so this always reinits.
     */
    private void reInitIfNeeded() {
        if (initStatus == INIT_STATUS_FAILED) {
            IALog.error(TAG, "checkInitState stop: init is failed.");
            if (initErrorInfo == null) {
                IALog.info(TAG, "checkInitState,no init error?");
                // A failed state with no recorded error is replayed as code 7.
                initErrorInfo = new ErrorInfo(7,
                        "initRecognitionEngine failed");
            }
            // 距上次初始化不足1s时不再重试初始化
            if ((System.currentTimeMillis() - initStartTime) > INIT_INTERVAL) {
                IALog.info(TAG, "checkInitState init fail, again init");
                reInit(getExpectAbilityType(initParams));
            } else {
                IALog.info(TAG, "checkInitState not init again when init interval less "
                        + "than 1s");
                recognizeListener.onError(initErrorInfo.getErrorCode(), initErrorInfo.getErrorMsg());
            }
        } else if (System.currentTimeMillis() - initStartTime > INIT_TIME_OUT) {
            IALog.info(TAG, "checkInitState init time out, again init");
            reInit(getExpectAbilityType(initParams));
        } else {
            IALog.error(TAG, "checkInitState: init is running.");
        }
    }

    /**
     * Returns 0 when no switch is needed, or else the ability type to reinit with; the expected
     * type comes from the stored initParams, not from this request.
     */
    private int shouldSwitchAbilityWhenRecognize(Intent intent) {
        int result = ABILITY_TYPE_UNKNOWN;
        if (!isTryInitNecessary(intent)) {
            IALog.info(TAG, "shouldSwitchAbility not init necessary");
            return result;
        }

        // The engine is never switched while the real-machine test mode is active.
        if (RealMachineStatusManager.getInstance().isRealMachineStatus()) {
            return result;
        }

        int expectType = getExpectAbilityType(initParams);
        IALog.info(TAG, "shouldSwitchAbility expectType=" + expectType
                + " isDialogFinished=" + isDialogFinished);
        // Traces: current 2 and expected 1 switches even mid-dialog; current 1 and expected 2
        // switches only once the dialog has finished; expected 4 with a finished dialog returns 4,
        // and init then reports code 7.
        if (abilityProxy.getAbilityType() == expectType) {
            // do nothing
        } else if (isDialogFinished || (expectType == 1)) {
            // 对话已结束或需切换到本地识别时，重新初始化
            IALog.debug(TAG, "network change to unavailable," +
                    " or flow status is READYING, need to init again.");
            result = expectType;
        } else {
            IALog.debug(TAG, "network changed but flow status not in READYING," +
                    " no need to init again.");
        }
        return result;
    }

    private void updateDialogState(VoiceKitMessage voiceResponse) {
        // Reset first, so any result without a DialogFinished directive, and a null result, count
        // as an ongoing dialog.
        isDialogFinished = false;
        if (voiceResponse != null && voiceResponse.getDirectives() != null) {
            voiceResponse.getDirectives().stream()
                    .filter(item -> TextUtils.equals(item.getHeaderKey(), "UserInteraction.DialogFinished"))
                    .findFirst()
                    .ifPresent(item -> isDialogFinished = true);
        }
        IALog.info(TAG, "dialog finish state is " + isDialogFinished);
    }

    @Override
    public void cancelRecognize() {
        // Dropping the parked requests stops a later onInit from starting what was cancelled.
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "Recognize call cancelRecognize");
            recognizeIntent = null;
            recognizeSession = null;
            textRecognizeRequest = null;
            if (abilityProxy != null) {
                abilityProxy.cancelRecognize();
            }
        });
    }

    @Override
    public void destroy() {
        // Full teardown: it also clears the voice context, the ASR flags and the registered
        // callback, but keeps initParams, so reInitIfNeeded can later rebuild the same engine.
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "destroy all recognizer");
            initStatus = INIT_STATUS_UNKNOWN;
            initStartTime = 0;
            initErrorInfo = null;
            abilityProxy.destroy();
            abilityProxy = new PseudoRecognizeAbilityProxy();
            VoiceKitContext.getInstance().clear();
            isFirstAsrReplied = false;
            isDialogFinished = true;
            recognizeAbilityCallBack = createPseudoAbilityConnectorCallBack();
            RealMachineStatusManager.getInstance().reset();
        });
    }

    @Override
    public void destroyEngine() {
        // Unlike destroy, this clears initParams but keeps the registered callback, the voice
        // context and the dialog flags.
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "destroy all recognizer");
            initStatus = INIT_STATUS_UNKNOWN;
            initStartTime = 0;
            initErrorInfo = null;
            initParams = null;
            abilityProxy.destroy();
            abilityProxy = new PseudoRecognizeAbilityProxy();
            RealMachineStatusManager.getInstance().reset();
        });
    }

    @Override
    public void initConnector() {
        IALog.info(TAG, "initConnector start");
    }

    @Override
    public void initRecognizeEngine(Intent params) {
        // Order matters: old values are cleared, the SDK parameters are loaded, and the intent
        // extras are applied last so they override the SDK values.
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "initEngine start");
            if (params == null) {
                IALog.debug(TAG, "params is null!!");
                recognizeListener.onError(2, STRING_INVALID_PARAM);
                return;
            }

            // 清除残留值
            VoiceKitContext.getInstance().clear();
            // 清除重置变量
            RealMachineStatusManager.getInstance().reset();
            // 从sdk重新获取新值覆盖
            VoiceKitContext.getInstance().setParams(VoiceKitSdkContext.getInstance().getParams());
            VoiceKitContext.getInstance().setParams(params.getExtras());
            initParams = params;
            // 销毁前次实例
            abilityProxy.destroy();
            init(params, getExpectAbilityType(initParams));
        });
    }

    @Override
    public boolean isInitEngineFinished() {
        // Read without posting, so it may briefly lag behind a queued onInit or onError.
        return initStatus == INIT_STATUS_SUCCESS;
    }

    @Override
    public void onEnergyDetectTimeout(Session session) {
        // Runs on the caller's thread and shows a non-final "listening" prompt.
        IALog.info(TAG, "onEnergyDetectTimeout");
        JsonObject body = new JsonObject();
        body.addProperty("text", IAssistantConfig.getInstance().getVoiceContext()
                .getString(R.string.asr_i_am_listening));
        body.addProperty("isFinish", false);
        body.addProperty("type", "prompt");
        AssistantMessage aiMessage = AssistantMessage.builder(body, session).build();
        recognizeAbilityCallBack.onDataProcess(RecognizeAbilityMessageInterface
                .DataProcessCode.INTERMEDIATE_RESULT, aiMessage);
    }

    @Override
    public void onEnergyDetected(Session session) {
        IALog.info(TAG, "onEnergyDetected");
        // Forwarded to the current engine directly, without posting.
        abilityProxy.onEnergyDetected(session);
    }

    @Override
    public String participleContact(List<String> list) {
        // Blocks the caller for up to 3000 ms while the IDS thread asks the engine; on timeout or
        // interrupt the empty string is returned.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String[] result = {""};
        AbilityConnectorThread.IDS.THREAD.post(() -> {
            if (abilityProxy != null) {
                result[0] = abilityProxy.participleContact(list);
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            IALog.error(TAG, e.toString());
        }
        return result[0];
    }

    @Override
    public void registerCallback(RecognizeAbilityMessageInterface.CallBack callBack) {
        // Posted so the new callback takes effect after any work already queued.
        AbilityConnectorThread.Recognize.THREAD.post(() -> recognizeAbilityCallBack = callBack);
    }

    @Override
    public void startDialogProcess(String input) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "Recognize startDialogProcess");
            abilityProxy.startDialogProcess(input);
        });
    }

    @Override
    public void startNluAnalyze(String content, Intent recognizeParams) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "Recognize startNluAnalyze");
            // Stored first, so that if init is not yet successful the text is sent by onInit after
            // the reinit.
            textRecognizeRequest = content;
            if (initStatus != INIT_STATUS_SUCCESS) {
                IALog.info(TAG, "startNluAnalyze checkInitState failed");
                reInitIfNeeded();
            } else {
                // 初始化成功后，检查是否需要切换识别能力
                if (recognizeParams.hasExtra("xdContext")) {
                    IALog.info(TAG, "has xdContext");
                    VoiceKitContext.getInstance().setParam("xdContext",
                            recognizeParams.getStringExtra("xdContext"));
                } else {
                    IALog.info(TAG, "not has xdContext");
                }

                int needSwitchAbilityType = shouldSwitchAbilityWhenRecognize(recognizeParams);
                // When switching, the text stays parked and onInit of the new engine sends it.
                if (needSwitchAbilityType > 0) {
                    reInit(needSwitchAbilityType);
                } else {
                    doStartNluAnalyze(content, recognizeParams);
                }
            }
        });
    }

    @Override
    public void startRecognize(Session session, Intent recognizeParams) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "Recognize startRecognize");
            // Only a recognizer that was never initialised, or was destroyed, is refused with code
            // 7. Running or failed states keep the request pending and retry init when needed.
            if (initStatus == INIT_STATUS_UNKNOWN) {
                IALog.info(TAG, "not call initRecognizeEngine yet");
                recognizeListener.onError(7, "not call initRecognizeEngine yet");
                return;
            }
            // Read from the intent on every start so a previous request's encoding does not carry
            // over.
            audioEncoding = "pcm";
            if (recognizeParams.hasExtra("audioEncoding")) {
                audioEncoding = recognizeParams.getStringExtra("audioEncoding");
            }
            // Stored before the init check so onInit can replay the request after a pending or
            // retried init.
            recognizeIntent = recognizeParams;
            recognizeSession = session;
            if (initStatus != INIT_STATUS_SUCCESS) {
                IALog.info(TAG, "startRecognize checkInitState failed");
                reInitIfNeeded();
                return;
            }
            doStartRecognize(session, recognizeParams);
        });
    }

    @Override
    public void stopRecognize(Session session) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "Recognize call stopRecognize");
            // Passed to the current engine as is; any parked request is left untouched.
            abilityProxy.stopRecognize(session);
        });
    }

    @Override
    public void switchRealMachineTestMode(boolean enable, Bundle engineParams,
                                          RealMachineTestListener realMachineTestListener) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            // Forwards the test-mode switch to the current engine together with its parameters and
            // listener.
            if (abilityProxy != null) {
                IALog.info(TAG, "switchRealMachineTestMode start, AbilityType="
                        + abilityProxy.getAbilityType());
                abilityProxy.switchRealMachineTestMode(enable, engineParams, realMachineTestListener);
            }
        });
    }

    @Override
    public void switchRecognizeEngine(Intent intent) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "switchEngine start");
            // A null intent is reported as code 2 through the listener.
            if (intent == null) {
                IALog.debug(TAG, "params is null!!");
                recognizeListener.onError(2, STRING_INVALID_PARAM);
                return;
            }
            // The target type comes from this intent's mode, but reInit then initialises with the
            // stored initParams.
            reInit(getExpectAbilityType(intent));
        });
    }

    @Override
    public void updateLexicon(Map<String, String> stringStringMap) {
        IALog.info(TAG, "updateLexicon");
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            if (abilityProxy != null) {
                // Lexicon updates go to whichever engine is current when the post runs.
                abilityProxy.updateLexicon(stringStringMap);
            }
        });
    }

    @Override
    public void updateSwitch(Intent intent) {
        // Runs on the caller's thread, unlike most methods here.
        IALog.info(TAG, "Recognize updateSwitch");
        if (intent == null) {
            IALog.error(TAG, "params is null");
            return;
        }
        // The experience-plan choice is kept in the voice context before the engine gets the
        // intent.
        if (intent.hasExtra("Constants.UserData.ExperiencePlan")) {
            boolean isExperiencePlanAgreement = intent.getBooleanExtra(
                    "Constants.UserData.ExperiencePlan", false);
            IALog.info(TAG, "isExperiencePlanAgreement " + isExperiencePlanAgreement);
            VoiceKitContext.getInstance().setParam("isExperiencePlan",
                    isExperiencePlanAgreement);
        }
        abilityProxy.updateSwitch(intent);
    }

    @Override
    public void updateVoiceContext(String voiceContext) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "updateVoiceContext");
            // A null or non-JSON context is reported as code 2 and never reaches the engine.
            if (voiceContext == null || !GsonUtils.isJsonValid(voiceContext)) {
                recognizeListener.onError(2, STRING_INVALID_PARAM);
                IALog.error(TAG, "invalid input parameter: voiceContextJson");
                return;
            }
            abilityProxy.updateVoiceContext(voiceContext);
        });
    }

    @Override
    public void updateVoiceEvent(Session session, String voiceContext) {
        // A null session is built from the current BusinessFlowId ids; a session with no session
        // id only gets that id filled in. This is done before posting, so the ids are those
        // current at call time.
        Session sessionUsed = session;
        if (sessionUsed == null) {
            sessionUsed = new Session();
            sessionUsed.setInteractionId(BusinessFlowId.getInstance().getInteractionId());
            sessionUsed.setDialogId(BusinessFlowId.getInstance().getDialogId());
            sessionUsed.setSessionId(BusinessFlowId.getInstance().getSessionId());
            sessionUsed.setCheckId(BusinessFlowId.getInstance().getCheckId());
        } else if (TextUtils.isEmpty(sessionUsed.getSessionId())) {
            IALog.error(TAG, "updateVoiceEvent invalid session");
            sessionUsed.setSessionId(BusinessFlowId.getInstance().getSessionId());
        } else {
            IALog.info(TAG, "updateVoiceEvent valid session");
        }
        final Session sessionFinal = sessionUsed;
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            IALog.info(TAG, "updateVoiceEvent!!");
            // The event body must be valid JSON, or code 2 is reported.
            if (voiceContext == null || !GsonUtils.isJsonValid(voiceContext)) {
                recognizeListener.onError(2, STRING_INVALID_PARAM);
                IALog.error(TAG, "invalid input parameter: voiceEventJson");
                return;
            }
            abilityProxy.updateVoiceEvent(sessionFinal, voiceContext);
        });
    }

    @Override
    public void uploadWakeupWords(String wakeupWords, String wakeupParams) {
        // Runs on the shared thread pool rather than the recognize thread, with zero delay.
        IassistantThreadPool.getInstance().postDelayed(() -> {
            IALog.info(TAG, "Recognize uploadWakeupWords");
            abilityProxy.uploadWakeupWords(wakeupWords, wakeupParams);
        }, 0);
    }

    @Override
    public void writeAudio(byte[] rawAudio, int bufferSize) {
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            // A null buffer cancels the current recognition and reports code 2.
            if (null == rawAudio) {
                IALog.warn(TAG, "buffer is null");
                abilityProxy.cancelRecognize();
                recognizeListener.onError(2, "buffer invalid");
                return;
            }
            abilityProxy.writeAudio(rawAudio);
            // bufferSize is passed on as the volume value and reaches the callback as
            // UPDATE_VOLUME.
            recognizeListener.onVolumeGet(bufferSize);
        });
    }
}
