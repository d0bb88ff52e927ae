/*
 * Runs cloud voice and text recognition over one reusable WebSocket. Each request first gets a PKI
 * access token asynchronously. It then builds auth headers, opens or reuses the socket, and sends
 * a JSON start frame that merges device and audio metadata with the caller's request body.
 * Incoming frames are moved to the recognize-callback thread and routed by msgType: ASR frames
 * become partial results or speech-start/speech-end signals, and other frames are split on the dm
 * boundary marker and delivered as stream or final dialog results. The session and interaction ids
 * set by startVoiceRecognize gate StopCapture, VadFront and retry handling, while a main-looper
 * Handler runs speech-end and retry work. Callers are expected to use init, then
 * startVoiceRecognize or startTextRecognize, with cancelRecognize or destroy tearing down the
 * socket, audio and pending requests.
 */
package voice.recognize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessAuthType;
import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessService;
import com.hihonor.intellianalytics.unifiedaccess.auth.IntelligentAccessAuthResp;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.AbilityConnectorThread;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.platform.base.util.StringUtils;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.HiVoiceRecognizerListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpRequestImpl;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpRequestInterface;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkimpl.ResponseListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface.AudioInput;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface.SdkFactory;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;
import com.dorbebex.hiassistant.voice.common.bean.ExtraDataBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.WebSocket;
import result.RecognizeResponse;
import sdk.SdkFactoryImpl;
import socket.SocketConnection;
import socket.SocketListener;

/**
 * All request state lives in instance fields shared by the socket thread, the recognize-callback
 * thread and the main looper. The socket, session ids, pending bundle and capture flag therefore
 * decide which incoming frames still belong to the current request.
 */
public class HonorVoiceWsClient {
    private static final String TAG = "HonorVoiceWsClient";

    /**
     * Scene name passed to all three authAsync calls (init, requestEventAuth, requestStreamAuth).
     */
    private static final String INTELLIGENT_ANALYTICS_SCENE = "openAiGateway";

    /**
     * Handled by ClientHandler through retrySend. It is removed by cleanBackupAudio,
     * cancelRecognize, destroy and sendStreamRequest, and retrySend re-posts it with a 4000 ms
     * delay.
     */
    private static final int MESSAGE_RETRY_SEND = 1002;

    private static final int MESSAGE_LOGIN_VALID = 1004;

    /**
     * Posted by handleStopCapture; ClientHandler runs executeSpeechEnd with needReturn true on the
     * main looper.
     */
    private static final int MESSAGE_VAD_SEND = 1006;

    // Hash of the socket that opened last; callbacks of older sockets are ignored
    public static int currentSocketHash;

    /**
     * Bundle of the last stream request, kept so retrySend can authenticate and resend it once. It
     * is set even before the request body is validated, and cleared by cancelRecognize, destroy,
     * handleRequestFailed and retrySend itself.
     */
    public Bundle pendingBundle;

    /**
     * Single connection shared by all requests; isConnected decides whether a request opens a new
     * socket or reuses this one.
     */
    public final SocketConnection socket = new SocketConnection();

    /**
     * Written from the audio callback (false in onStartRecord), the main-looper handler (true in
     * executeSpeechEnd) and callers (cancelRecognize, handleRequestFailed), hence volatile.
     */
    public volatile boolean captureStopped = false;

    /**
     * Copy-on-write list, so iteration sees a snapshot while resetSession removes the entries that
     * carry a request; it is emptied at construction and in destroy.
     */
    public final List<PendingCall> pendingCalls = new CopyOnWriteArrayList<>();

    /**
     * Trace id sent with the most recently opened socket; logged when a socket is reused and
     * included in cancelStream frames.
     */
    public String traceId = "";

    /**
     * Routes HTTP request failures. A failed updateEvent is reported only through
     * onUserEventUpdateResult(-1, null) and skips both the error callback and handleRequestFailed.
     */
    public final ResponseListener postRequestListener = new ResponseListener() {
        @Override
        public void onFailed(int errorCode, String errorMsg, String event) {
            IALog.error(TAG, "postRequestListener onFailed " + event);
            if ("updateEvent".equals(event)) {
                IALog.error(TAG, "process error");
                Optional.ofNullable(recognizerListener).ifPresent(listener -> {
                    listener.onUserEventUpdateResult(-1, null);
                });
                return;
            }
            // Error code mapping: 802000 is reported as 801999 and 801009 passes through
            // unchanged. Anything else becomes 802001, so a failure with code 500 on
            // "speechRecognize" gives onError(802001, msg) and then handleRequestFailed stops
            // audio and drops pendingBundle.
            if (errorCode == 802000) {
                callErrorListener(801999, errorMsg);
            } else if (errorCode == 801009) {
                callErrorListener(801009, errorMsg);
            } else {
                callErrorListener(802001, errorMsg);
            }
            handleRequestFailed(event);
        }

        @Override
        public void onSucceed(int code, String event) {
            IALog.info(TAG, "postRequestListener onSucceed, event=" + event);
        }
    };

    /**
     * Used by requestEventAuth and requestStreamAuth; init calls getInstance directly instead.
     */
    public IntelligentAccessService accessService;

    public Context context;

    public boolean destroyed;

    /**
     * Every callback goes through Optional.ofNullable, so once destroy nulls this field all
     * listener notifications become no-ops.
     */
    public HiVoiceRecognizerListener recognizerListener;

    /**
     * Nulled by destroy; sendEventRequest and sendStreamRequest return early when it is null,
     * which stops new connections after destroy.
     */
    public HttpConfig httpConfig;

    /**
     * Guarded by the class-level lock wherever it is stopped, cleared or released, because destroy
     * nulls it under the same lock.
     */
    public SdkFactory sdkFactory;

    public HttpRequestInterface httpRequest;

    /**
     * Bound to the main looper, so speech-end and retry work always run on the UI thread, one
     * message at a time.
     */
    public ClientHandler handler;

    /**
     * Together with interactionId, identifies the current voice request for isCurrentSession; both
     * are set from the bundle in startVoiceRecognize and cleared by resetSession and
     * cancelRecognize.
     */
    public String sessionId = "";

    public String interactionId = "";

    /**
     * One instance is created per request and installed with socket.setListener, so pendingText
     * and splitBuffer start empty for each request. The request body and bundle are kept so onOpen
     * can send the start frame once the new socket is up.
     */
    private class SocketListener2 extends SocketListener {
        // Incomplete trailing chunk kept until the next message completes it
        private String pendingText;

        /**
         * Holds the text of the latest DisplayTextStream frame; it is replaced on each stream
         * frame and emptied when a final dialog result arrives.
         */
        private StringBuilder splitBuffer;

        private final String requestBody;

        private final Bundle bundle;

        private final boolean isTextStream;

        public SocketListener2(String requestBody, Bundle bundle, boolean isTextStream) {
            this.pendingText = "";
            this.splitBuffer = new StringBuilder();
            this.requestBody = requestBody;
            this.bundle = bundle;
            this.isTextStream = isTextStream;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (webSocket == null) {
                IALog.error(HonorVoiceWsClient.TAG, "websocket null onOpen");
                return;
            }
            // The start frame is sent before this socket's hash becomes currentSocketHash, which
            // is the value onClosing and onFailure compare against to ignore callbacks from older
            // sockets.
            int localSocketHash = webSocket.hashCode();
            IALog.info(HonorVoiceWsClient.TAG, "new websocket connected success: " + localSocketHash);
            sendDataWhenOpen(requestBody, bundle, isTextStream);
            currentSocketHash = localSocketHash;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Parsing and every listener callback run on the recognize-callback thread in arrival
            // order rather than on the socket's thread.
            AbilityConnectorThread.RecognizeCallback.THREAD.post(() -> dealOnMessage(webSocket, text));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            IALog.info(HonorVoiceWsClient.TAG, String.format(Locale.ROOT, "socket closing code : %d , reason: %s", Integer.valueOf(code), reason));
            if (webSocket == null) {
                IALog.error(HonorVoiceWsClient.TAG, "websocket null");
                return;
            }
            int localSocketHash = webSocket.hashCode();
            // While currentSocketHash is still 0 (no socket has opened yet) this guard is skipped,
            // so a close from any socket is handled.
            if (currentSocketHash != 0 && localSocketHash != currentSocketHash) {
                IALog.info(HonorVoiceWsClient.TAG, String.format(Locale.ROOT, "socket closing hashcode: %s, currentHashCode: %s", Integer.valueOf(localSocketHash), Integer.valueOf(currentSocketHash)));
                return;
            }
            // Any close other than the normal code 1000 is answered with a normal close to finish
            // the closing handshake.
            if (code != 1000) {
                webSocket.close(1000, "close");
            }
            // Codes 1000 and 1011 end quietly; every other code is reported to the listener as
            // error 1 with the code and reason in the message.
            if (code != 1000 && code != 1011) {
                callErrorListener(1, "onClosing: " + code + ", reason: " + reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            IALog.info(HonorVoiceWsClient.TAG, String.format(Locale.ROOT, "socket closed code : %d , reason: %s", Integer.valueOf(code), reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (webSocket == null) {
                IALog.error(HonorVoiceWsClient.TAG, "websocket null");
                return;
            }
            int localSocketHash = webSocket.hashCode();
            // Same stale-socket guard as onClosing: failures from a socket that is no longer
            // current are only logged.
            if (currentSocketHash != 0 && localSocketHash != currentSocketHash) {
                IALog.info(HonorVoiceWsClient.TAG, "onFailure this " + localSocketHash + ", clienthashcode: " + currentSocketHash);
                return;
            }
            IALog.info(HonorVoiceWsClient.TAG, String.format(Locale.ROOT, "error code: %s , %s", 1, t.getMessage()));
            callErrorListener(1, t.getMessage());
            webSocket.close(1000, "failure");
        }

        /**
         * msgType falls back to "" when the text is not a JSON object or has no msgType, and such
         * frames go down the dm path. For example, {"msgType":"asrResult"} goes to dealAsrResponse
         * and {"msgType":"nluResult"} is only logged.
         */
        public void dealOnMessage(WebSocket webSocket, String text) {
            if (TextUtils.isEmpty(text)) {
                IALog.warn(HonorVoiceWsClient.TAG, "websocket onMessage: text lack necessary info");
                return;
            }
            String msgType = Optional.ofNullable(GsonUtils.toBean(text, JsonObject.class)).map(obj -> {
                return obj.get("msgType");
            }).map(element -> {
                return element.getAsString();
            }).orElse("");
            if (StringUtils.contains(msgType, "asr")) {
                dealAsrResponse(text);
            } else if (StringUtils.contains(msgType, "nlu")) {
                IALog.debug(HonorVoiceWsClient.TAG, "dealOnMessage : isNluResponse");
            } else {
                dealDmResponse(text, recognizerListener);
            }
        }

        /**
         * ASR frames are always tagged speechRecognize. StopCapture and VadFront control frames
         * are consumed by checkResponseIsStopCapture and never reach onPartialResult.
         */
        private void dealAsrResponse(String text) {
            RecognizeResponse response = HonorVoiceWsClient.this.createResponse(text, "speechRecognize");
            IALog.info(HonorVoiceWsClient.TAG, "start handle asr result");
            if (HonorVoiceWsClient.this.checkResponseIsStopCapture(response)) {
                IALog.info(HonorVoiceWsClient.TAG, "response is ASR event");
            } else {
                Optional.ofNullable(recognizerListener).ifPresent(listener -> {
                    listener.onPartialResult(response);
                });
            }
        }

        /**
         * A non-empty pendingText always starts with the boundary marker, so the no-boundary
         * branch only runs with an empty pendingText and delivering text is the same as delivering
         * allStr. Such a frame is a complete result: onResult then onEnd, with the event type
         * taken from VoiceKitContext "eventType" or speechRecognize.
         */
        private void dealDmResponse(String text, HiVoiceRecognizerListener listener) {
            String allStr = this.pendingText + text;
            if (!allStr.contains("--dm-boundary--")) {
                IALog.info(HonorVoiceWsClient.TAG, "go onResult: " + text);
                this.pendingText = "";
                RecognizeResponse response = HonorVoiceWsClient.this.createResponse(text, VoiceKitContext.getInstance().get("eventType", String.class).orElse("speechRecognize"));
                Optional.ofNullable(listener).ifPresent(callback -> {
                    callback.onResult(response);
                    callback.onEnd();
                });
                return;
            }
            // Example: "--dm-boundary--{A}--dm-boundary--{B" splits into "", "{A}", "{B". The
            // empty first piece is skipped, {A} is delivered, and "{B" is kept as pendingText. A
            // following frame "}" then forms "--dm-boundary--{B}", which splits into "" and "{B}".
            // String.split drops trailing empty strings, so a trailing marker adds no extra piece.
            List<String> splitMessages = HonorVoiceWsClient.this.splitDmBoundary(allStr);
            for (int index = 0; index < splitMessages.size(); index++) {
                String dataItem = HonorVoiceWsClient.this.cleanResponse(splitMessages.get(index));
                if (!TextUtils.isEmpty(splitMessages.get(index))) {
                    // Only the last piece can be held back; an earlier piece that is not valid
                    // JSON is still handled as a result.
                    if (index == splitMessages.size() - 1 && !GsonUtils.isJsonValid(dataItem)) {
                        // The marker is put back in front so the next frame's combined text
                        // contains a boundary and comes through the split path again.
                        this.pendingText = "--dm-boundary--" + dataItem;
                        return;
                    }
                    this.pendingText = "";
                    IALog.debug(HonorVoiceWsClient.TAG, "handle dataItem=" + dataItem);
                    // The match is a plain substring check on the piece, so any piece mentioning
                    // DisplayTextStream is parsed as a stream message.
                    if (dataItem.contains("DisplayTextStream")) {
                        VoiceKitStreamMessage streamMessage = HonorVoiceWsClient.this.parseStreamMessage(dataItem);
                        if (streamMessage == null) {
                            IALog.error(HonorVoiceWsClient.TAG, "can not format dm result to stream message. dataItem=" + dataItem);
                        } else {
                            String retText = "";
                            if (!TextUtils.isEmpty(streamMessage.getStreamMsg())) {
                                // The buffer is replaced, not appended to, so each stream frame is
                                // forwarded with only its own text. An empty streamMsg is sent as
                                // "" and leaves the buffer unchanged.
                                this.splitBuffer = new StringBuilder(streamMessage.getStreamMsg());
                                retText = this.splitBuffer.toString();
                            }
                            streamMessage.setStreamMsg(retText);
                            IALog.debug(HonorVoiceWsClient.TAG, "call back to ui retText=" + retText);
                            Optional.ofNullable(listener).ifPresent(callback -> {
                                callback.onDmStreamResult(streamMessage);
                            });
                        }
                    } else {
                        // Each non-stream piece triggers its own onResult and onEnd, so a frame
                        // carrying two dialog pieces ends the listener twice.
                        this.splitBuffer.setLength(0);
                        IALog.info(HonorVoiceWsClient.TAG, "start handle dialog result");
                        RecognizeResponse dialogResponse = HonorVoiceWsClient.this.createResponse(dataItem, VoiceKitContext.getInstance().get("eventType", String.class).orElse("speechRecognize"));
                        Optional.ofNullable(listener).ifPresent(callback -> {
                            callback.onResult(dialogResponse);
                            callback.onEnd();
                        });
                    }
                }
            }
        }
    }

    public final class ClientHandler extends Handler {
        public ClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HonorVoiceWsClient.MESSAGE_VAD_SEND:
                    IALog.info(HonorVoiceWsClient.TAG, "MESSAGE_VAD_SEND");
                    // getTargetInstance yields null when msg.obj is not a Session;
                    // executeSpeechEnd accepts that and passes null to onSpeechEnd.
                    executeSpeechEnd(BaseUtils.getTargetInstance(msg.obj, Session.class).orElse(null), true);
                    return;
                case HonorVoiceWsClient.MESSAGE_RETRY_SEND:
                    IALog.info(HonorVoiceWsClient.TAG, "MESSAGE_RETRY_SEND");
                    // retrySend treats a null session as not current and does nothing.
                    retrySend(BaseUtils.getTargetInstance(msg.obj, Session.class).orElse(null));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * recognizerListener is assigned first so the empty-address error can reach it. In that case
     * construction stops before sdkFactory, httpRequest and handler are created, and they stay
     * null.
     */
    public HonorVoiceWsClient(Context context, HiVoiceRecognizerListener recognizerListener, String connectAddress) {
        this.context = context;
        this.recognizerListener = recognizerListener;
        this.accessService = IntelligentAccessService.getInstance();
        this.httpConfig = new HttpConfig();
        if (TextUtils.isEmpty(connectAddress)) {
            IALog.error(TAG, "no connect address");
            callErrorListener(-10002, "input error");
            return;
        }
        this.httpConfig.setConnectAddress(connectAddress);
        this.sdkFactory = new SdkFactoryImpl();
        this.httpRequest = new HttpRequestImpl(context, this.httpConfig);
        this.destroyed = false;
        this.handler = new ClientHandler(Looper.getMainLooper());
        // pendingCalls is a final field initialized at declaration, so it is already empty here.
        this.pendingCalls.clear();
    }

    /**
     * The backup audio is cleared under the class lock, and any queued retry is cancelled so it
     * cannot fire after its audio is gone.
     */
    public final void cleanBackupAudio() {
        IALog.debug(TAG, "clean backup data");
        // The lock is the class object, shared by every instance, so work on one client's
        // sdkFactory also serializes against other clients.
        synchronized (HonorVoiceWsClient.class) {
            if (this.sdkFactory != null) {
                this.sdkFactory.clearBackupAudioData();
            }
        }
        Optional.ofNullable(this.handler).ifPresent(handler -> {
            handler.removeMessages(MESSAGE_RETRY_SEND);
        });
    }

    /**
     * With both ids empty, isCurrentSession fails for every session until startVoiceRecognize sets
     * new ids. The in-flight startVoiceRecognize HTTP request is cancelled as well.
     */
    public final void resetSession() {
        this.sessionId = "";
        this.interactionId = "";
        this.pendingCalls.removeIf(item -> {
            return item.getRequest() != null;
        });
        this.httpRequest.cancelRequest(this.context, "startVoiceRecognize");
    }

    /**
     * Success calls onInit; a non-zero auth code reports 40001 "pki auth error".
     */
    public void init() {
        IALog.info(TAG, "init");
        IntelligentAccessService.getInstance().authAsync(IntelligentAccessAuthType.PKI, response -> onInitAuth(response), INTELLIGENT_ANALYTICS_SCENE, true);
    }

    private void onInitAuth(IntelligentAccessAuthResp response) {
        if (response.getCode() == 0) {
            IALog.debug(TAG, "init request token success");
            Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
                listener.onInit();
            });
            return;
        }
        IALog.error(TAG, "request token error: " + response.getCode());
        callErrorListener(40001, "pki auth error");
    }

    public void uploadWakeupWords(Bundle bundle, String words) {
        IALog.info(TAG, "uploadWakeupWords");
        checkNetwork(true);
    }

    /**
     * Checks run in this order: network (801009), then null bundle (-10002), then token. The token
     * leads to sendEventRequest with isTextStream false, so the start frame uses reqType
     * startDialog.
     */
    public void startTextRecognize(Bundle bundle) {
        IALog.info(TAG, "startTextRecognize");
        if (!checkNetwork(true)) {
            return;
        }
        if (bundle == null) {
            IALog.error(TAG, "updateInfo null");
            callErrorListener(-10002, "input error");
            return;
        }
        requestEventAuth(bundle);
    }

    public void updateEvent(Bundle bundle) {
        IALog.info(TAG, "updateEvent");
    }

    /**
     * Auth is not requested here but from onStartRecord, so the socket opens only after the
     * recorder reports that recording started. onRecognizeStart is fired to the caller as soon as
     * recording and recognition have been started.
     */
    public void startVoiceRecognize(final Bundle bundle, boolean needOpus) {
        IALog.info(TAG, "startVoiceRecognize");
        if (!checkNetwork(true)) {
            return;
        }
        // sdkFactory is read once into a final local, which the anonymous audio listener also
        // uses, so this call keeps working with the same factory throughout.
        final SdkFactory factory = Optional.ofNullable(this.sdkFactory).orElse(null);
        if (bundle == null || factory == null) {
            IALog.error(TAG, "startRecognize null");
            callErrorListener(-10002, "input error");
            return;
        }
        factory.setNeedOpus(needOpus);
        // The previous recording is stopped and the session reset before the new ids are read, so
        // frames from the old request no longer match.
        factory.stopAudioInput();
        resetSession();
        this.sessionId = BaseUtils.getStringFromBundle(bundle, "sessionId");
        this.interactionId = BaseUtils.getStringFromBundle(bundle, "interactionId");
        factory.getAudioInput().registerAudioInputListener(new AudioInput.AudioInputListener() {
            @Override
            public void onStartRecord(StreamRequestBody requestBody) {
                IALog.info(HonorVoiceWsClient.TAG, "onStartRecord");
                factory.clearBackupAudioData();
                HonorVoiceWsClient.this.captureStopped = false;
                // Leads to sendStreamRequest with isTextStream true, so the start frame's reqType
                // is startDialog when the body contains activeDialogNluParams and startAsr
                // otherwise.
                requestStreamAuth(bundle);
            }

            @Override
            public void onStopRecord() {
            }
        });
        factory.getAudioInput().startRecord();
        factory.startVoiceRecognize();
        Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
            listener.onRecognizeStart();
        });
    }

    /**
     * Clearing the ids first makes late StopCapture, VadFront and retry messages for the old
     * session fail isCurrentSession. stopConnection then sends the end-audio and cancel frames
     * before closing and resetting the socket.
     */
    public void cancelRecognize() {
        IALog.info(TAG, "cancelRecognize");
        this.sessionId = "";
        this.interactionId = "";
        this.captureStopped = true;
        Optional.ofNullable(this.handler).ifPresent(handler -> {
            handler.removeMessages(MESSAGE_RETRY_SEND);
        });
        Optional.ofNullable(this.sdkFactory).ifPresent(factory -> {
            factory.stopAudioInput();
        });
        stopConnection();
        this.pendingBundle = null;
        this.httpRequest.cancelRequest(this.context, "startVoiceRecognize");
        this.httpRequest.cancelRequest(this.context, "startTextRecognize");
    }

    /**
     * Resources are released in order: sdk engine under the class lock, socket, HTTP requests,
     * queued handler messages. Only then are the listener, context and config nulled, so later
     * calls skip listener callbacks and return early in the send paths.
     */
    public void destroy() {
        IALog.info(TAG, "destroy");
        this.destroyed = true;
        this.pendingBundle = null;
        synchronized (HonorVoiceWsClient.class) {
            if (this.sdkFactory != null) {
                this.sdkFactory.clean();
                this.sdkFactory.clearLibraryEngine();
                this.sdkFactory = null;
            }
        }
        if (this.socket != null) {
            this.socket.release();
        }
        if (this.httpRequest != null) {
            this.httpRequest.cancelRequest(this.context, "startVoiceRecognize");
            this.httpRequest.cancelRequest(this.context, "startTextRecognize");
            this.httpRequest.cancelRequest(this.context, "updateVoiceContextTag");
            this.httpRequest.cancelRequest(this.context, "updateVoiceEventTag");
        }
        Optional.ofNullable(this.handler).ifPresent(handler -> {
            handler.removeMessages(MESSAGE_RETRY_SEND);
            IALog.info(TAG, "in release: remove MESSAGE_LOGIN_VALID");
            handler.removeMessages(MESSAGE_LOGIN_VALID);
        });
        this.handler = null;
        this.recognizerListener = null;
        this.context = null;
        this.pendingCalls.clear();
        this.httpConfig = null;
    }

    /**
     * Without network this returns after reporting 801009, before audio input is stopped or the
     * end frame is sent.
     */
    public void executeSpeechEnd(final Session session, final boolean needReturn) {
        IALog.info(TAG, "executeSpeechEnd " + this.captureStopped + " needReturn " + needReturn);
        if (!checkNetwork(true)) {
            return;
        }
        synchronized (HonorVoiceWsClient.class) {
            if (this.sdkFactory != null) {
                this.sdkFactory.stopAudioInput();
            }
        }
        // Sends endAudioStream only while the socket is connected and still marked as streaming,
        // so a repeated speech end sends no second frame.
        endAudioStream();
        if (needReturn) {
            Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
                listener.onSpeechEnd(session);
            });
        }
        // captureStopped ends up true whichever path reached here.
        if (!this.captureStopped) {
            this.captureStopped = true;
        }
    }

    /**
     * Reached through handleVadFront on the recognize-callback thread; it checks the network, then
     * fires onSpeechStart.
     */
    public final void dispatchSpeechStart(final VoiceKitMessage message) {
        IALog.info(TAG, "executeSpeechStart");
        if (!checkNetwork(true)) {
            return;
        }
        Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
            listener.onSpeechStart();
        });
    }

    /**
     * Audio is always described as 16-bit mono raw PCM at 16000 Hz with language zh-CN.
     * vadFrontPointTimeout is copied from the bundle only when it is non-empty.
     */
    public final ExtraDataBean buildExtraData(String reqType, Bundle bundle) {
        ExtraDataBean extra = new ExtraDataBean();
        extra.setLanguage("zh-CN");
        extra.setAllowSaveData(true);
        extra.setReqType(reqType);
        String vadFrontPointTimeout = BaseUtils.getStringFromBundle(bundle, "vadFrontPointTimeout");
        if (!TextUtils.isEmpty(vadFrontPointTimeout)) {
            extra.setVadFrontPointTimeout(vadFrontPointTimeout);
        }
        ExtraDataBean.AudioFormatDTO audioFormat = new ExtraDataBean.AudioFormatDTO();
        audioFormat.setBitRate(16);
        audioFormat.setChannel(1);
        audioFormat.setCompress("raw");
        audioFormat.setFormat("pcm");
        audioFormat.setSampleRate(16000);
        extra.setAudioFormat(audioFormat);
        ExtraDataBean.EndpointDTO.DeviceDTO.BaseDTO deviceDTO = new ExtraDataBean.EndpointDTO.DeviceDTO.BaseDTO();
        deviceDTO.setDeviceId(DeviceUtil.getUdid());
        deviceDTO.setDeviceType(DeviceUtil.getDeviceName());
        deviceDTO.setDeviceModel(DeviceUtil.getDeviceModel());
        deviceDTO.setAppVersion(DeviceUtil.getAppVersion());
        deviceDTO.setSysVersion(DeviceUtil.getSysVersion());
        deviceDTO.setBrand(DeviceUtil.getDeviceBrand());
        deviceDTO.setManufacture(DeviceUtil.getDeviceManufacture());
        ExtraDataBean.EndpointDTO endpoint = new ExtraDataBean.EndpointDTO();
        ExtraDataBean.EndpointDTO.DeviceDTO deviceEndPoint = new ExtraDataBean.EndpointDTO.DeviceDTO();
        deviceEndPoint.setBase(deviceDTO);
        // May leave presentation unset; see fillPresentation.
        fillPresentation(deviceEndPoint, bundle);
        endpoint.setCountryCode(DeviceUtil.getCountryCode());
        // The "+0900" offset matches the GMT+09:00 zone used for the local time below.
        endpoint.setTimeZone("+0900");
        long time = System.currentTimeMillis();
        // The pattern produces a 17-digit string from year down to milliseconds, formatted in
        // GMT+09:00 whatever the device zone is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        Date curDate = new Date(time);
        endpoint.setLocalTime(formatter.format(curDate));
        endpoint.setLocale(DeviceUtil.getLocale());
        endpoint.setDevice(deviceEndPoint);
        extra.setEndpoint(endpoint);
        return extra;
    }

    /**
     * Searches the request body's "contexts" array for the first entry with namespace
     * GeoInformation and name PositionInfo. It needs position.longitude, position.latitude,
     * position.locationSystem, net and screenOrientation in that entry's payload. If any is
     * missing it logs and returns, and the presentation is attached only after every field is
     * read, so a partial fill never reaches deviceEndPoint.
     */
    public final void fillPresentation(ExtraDataBean.EndpointDTO.DeviceDTO deviceEndPoint, Bundle bundle) {
        String jsonString = BaseUtils.getStringFromBundle(bundle, "requestBody");
        JsonObject requestJson = GsonUtils.toBean(jsonString, JsonObject.class);
        ExtraDataBean.EndpointDTO.DeviceDTO.Presentation presentation = new ExtraDataBean.EndpointDTO.DeviceDTO.Presentation();
        ExtraDataBean.EndpointDTO.DeviceDTO.Presentation.Location location = new ExtraDataBean.EndpointDTO.DeviceDTO.Presentation.Location();
        if (requestJson == null) {
            IALog.error(TAG, "get Presentation from bundle fail");
            return;
        }
        for (Map.Entry<String, JsonElement> jsonItem : requestJson.entrySet()) {
            String key = jsonItem.getKey();
            if (!TextUtils.isEmpty(key) && key.equals("contexts")) {
                // Only the "contexts" key is examined; other top-level keys of the request body
                // are skipped.
                JsonArray contexts = GsonUtils.toBean(jsonItem.getValue(), JsonArray.class);
                for (JsonElement item : contexts) {
                    HeaderPayload headerPayload = GsonUtils.toBean(item, HeaderPayload.class);
                    Header header = headerPayload.getHeader();
                    if ("PositionInfo".equals(header.getName()) && "GeoInformation".equals(header.getNamespace())) {
                        JsonObject payload = headerPayload.getPayload().getJsonObject();
                        JsonElement positionJson = payload.get("position");
                        if (positionJson == null) {
                            IALog.error(TAG, "get position from Payload fail");
                            return;
                        }
                        JsonObject jsonObject = positionJson.getAsJsonObject();
                        JsonElement longitude = jsonObject.get("longitude");
                        JsonElement latitude = jsonObject.get("latitude");
                        JsonElement locationSystem = jsonObject.get("locationSystem");
                        if (longitude == null || latitude == null || locationSystem == null) {
                            IALog.error(TAG, "get longitude/latitude/locationSystem from position fail");
                            return;
                        }
                        JsonElement net = payload.get("net");
                        if (net == null) {
                            IALog.error(TAG, "get net from Payload fail");
                            return;
                        }
                        presentation.setNet(net.getAsString());
                        JsonElement screenOrientation = payload.get("screenOrientation");
                        if (screenOrientation == null) {
                            IALog.error(TAG, "get screenOrientation from Payload fail");
                            return;
                        }
                        presentation.setScreenOrientation(screenOrientation.getAsString());
                        location.setLongitude(longitude.getAsString());
                        location.setLatitude(latitude.getAsString());
                        location.setLocationSystem(locationSystem.getAsString());
                        presentation.setLocation(location);
                        deviceEndPoint.setPresentation(presentation);
                        // Returns after the first matching entry, so later PositionInfo entries
                        // are ignored.
                        return;
                    }
                }
                continue;
            }
        }
    }

    /**
     * The session id is chosen in this order: the bundle's sessionId, then this client's
     * sessionId, then BusinessFlowId's. Both callers here pass a null response, so the old trace
     * id is always null and the result depends only on the chosen session id.
     */
    public final String getNewTraceId(Bundle bundle, IntelligentAccessAuthResp response) {
        String newTraceId;
        String candidateSessionId = bundle != null ? BaseUtils.getStringFromBundle(bundle, "sessionId") : null;
        if (TextUtils.isEmpty(candidateSessionId)) {
            candidateSessionId = this.sessionId;
        }
        String resolvedSessionId = TextUtils.isEmpty(candidateSessionId) ? BusinessFlowId.getInstance().getSessionId() : candidateSessionId;
        String oldTraceId = null;
        if (response != null && response.getRequestHeaders() != null) {
            oldTraceId = response.getRequestHeaders().get("x-trace-id");
        }
        newTraceId = UuidUtils.getTraceId(resolvedSessionId, oldTraceId);
        IALog.debug(TAG, "getNewTraceId:" + newTraceId);
        return newTraceId;
    }

    /**
     * Text path: a successful token goes to sendEventRequest with isTextStream false; a failure
     * reports 40001.
     */
    public final void requestEventAuth(final Bundle bundle) {
        IALog.debug(TAG, "sendEventRequest");
        this.accessService.authAsync(IntelligentAccessAuthType.PKI, response -> {
            onEventAuth(bundle, response);
        }, INTELLIGENT_ANALYTICS_SCENE, true);
    }

    private void onEventAuth(Bundle bundle, IntelligentAccessAuthResp response) {
        if (response.getCode() == 0) {
            IALog.debug(TAG, "request token success");
            sendEventRequest(bundle, addAuthHeaders(response), false);
        } else {
            IALog.error(TAG, "request token error: " + response.getCode());
            callErrorListener(40001, "pki auth error");
        }
    }

    /**
     * Voice path: a successful token goes to sendStreamRequest with isTextStream true; a failure
     * reports 40001.
     */
    public final void requestStreamAuth(final Bundle bundle) {
        IALog.debug(TAG, "sendStreamEventRequest");
        this.accessService.authAsync(IntelligentAccessAuthType.PKI, response -> {
            onStreamAuth(bundle, response);
        }, INTELLIGENT_ANALYTICS_SCENE, true);
    }

    private void onStreamAuth(Bundle bundle, IntelligentAccessAuthResp response) {
        if (response.getCode() == 0) {
            IALog.debug(TAG, "request token success");
            sendStreamRequest(bundle, addAuthHeaders(response), true);
        } else {
            IALog.error(TAG, "request token error: " + response.getCode());
            callErrorListener(40001, "pki auth error");
        }
    }

    /**
     * Adds the bearer token and device and app headers to the map returned by the auth response
     * and returns that same map.
     */
    public final Map<String, String> addAuthHeaders(IntelligentAccessAuthResp response) {
        Map<String, String> headers = response.getRequestHeaders();
        String token = response.getAccessToken();
        IALog.debug(TAG, "token received: " + !TextUtils.isEmpty(token));
        headers.put("x-token", "Bearer " + token);
        headers.put("x-open-udid", DeviceUtil.getUdid());
        headers.put("x-app-version", DeviceUtil.getAppVersion());
        headers.put("x-country-code", DeviceUtil.getCountryCode());
        headers.put("x-app-pkg", IAssistantConfig.getInstance().getAppContext().getPackageName());
        headers.put("x-device-category", "phone");
        headers.put("x-device-model", DeviceUtil.getDeviceName());
        headers.put("x-sys-version", DeviceUtil.getSysVersion());
        headers.put("locale", DeviceUtil.getLocale());
        headers.put("devFakeId", DeviceUtil.getDevF(IAssistantConfig.getInstance().getAppContext()));
        String traceId = headers.get("x-trace-id");
        // Hyphens are removed and the result is cut to 32 characters, so a 36-character UUID with
        // four hyphens becomes 32 hex characters. An empty or null trace id is put back unchanged.
        // Both send paths later overwrite x-trace-id with getNewTraceId's value.
        if (!TextUtils.isEmpty(traceId)) {
            traceId = traceId.replace("-", "");
            traceId = traceId.substring(0, Math.min(traceId.length(), 32));
        }
        headers.put("x-trace-id", traceId);
        return headers;
    }

    /**
     * Does nothing once the listener is null, as it is after destroy.
     */
    public final void callErrorListener(int errorCode, String error) {
        IALog.info(TAG, "callErrorListener");
        Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
            listener.onError(errorCode, error);
        });
    }

    /**
     * The marker contains no regex metacharacters, so split matches it literally. A leading marker
     * yields a leading empty string, and Arrays.asList returns a fixed-size list.
     */
    public List<String> splitDmBoundary(String result) {
        return Arrays.asList(result.split("--dm-boundary--"));
    }

    /**
     * Chops one character per loop while the text ends with the line separator, so "{...}\n\n"
     * becomes "{...}" where the separator is "\n", as on Android. Any marker left inside the piece
     * is then removed.
     */
    public final String cleanResponse(String response) {
        String realResponse = response;
        while (realResponse.endsWith(System.lineSeparator())) {
            realResponse = realResponse.substring(0, realResponse.length() - 1);
        }
        return realResponse.replaceAll("--dm-boundary--", "");
    }

    /**
     * Returns null only when the text does not parse as a VoiceKitMessage. Without a
     * UserInteraction/DisplayTextStream payload, or when converting the payload throws, streamMsg
     * is left unset and dealDmResponse forwards "" for it.
     */
    public final VoiceKitStreamMessage parseStreamMessage(String response) {
        VoiceKitMessage iaKitMessage = GsonUtils.toBean(response, VoiceKitMessage.class);
        if (iaKitMessage == null) {
            IALog.warn(TAG, "content is null");
            return null;
        }
        VoiceKitStreamMessage streamMessage = new VoiceKitStreamMessage();
        streamMessage.setProvider(iaKitMessage.getProvider());
        HeaderPayload headerPayload = iaKitMessage.getVoicePayload("UserInteraction", "DisplayTextStream");
        if (headerPayload != null) {
            try {
                JsonObject jsonObject = GsonUtils.toJsonElement(headerPayload.getPayload()).getAsJsonObject();
                if (jsonObject == null) {
                    streamMessage.setStreamMsg("");
                } else {
                    String text = Optional.ofNullable(jsonObject).map(object -> {
                        return object.get("text");
                    }).map(element -> {
                        return element.getAsString();
                    }).orElse("");
                    streamMessage.setStreamMsg(text);
                }
            } catch (Exception e) {
                IALog.error(TAG, "can not trans payload to json");
            }
        }
        return streamMessage;
    }

    /**
     * Requires httpConfig and a non-empty requestBody; the backup audio and queued retry are
     * cleared first. With no open socket, the URL is chosen by requestEvent (default
     * speechRecognize) and the copied auth headers get a fresh x-trace-id. The start frame is then
     * sent from onOpen. With an open socket, the listener is swapped and the start frame goes out
     * at once.
     */
    public final void sendEventRequest(final Bundle bundle, Map<String, String> headers, boolean isTextStream) {
        HttpConfig httpConfig = this.httpConfig;
        if (httpConfig == null) {
            return;
        }
        String requestBody = BaseUtils.getStringFromBundle(bundle, "requestBody");
        if (TextUtils.isEmpty(requestBody)) {
            callErrorListener(-10002, "input error");
            IALog.error(TAG, "sendStreamEventRequest null EXT_REQUEST");
            return;
        }
        cleanBackupAudio();
        if (!this.socket.isConnected()) {
            String requestEvent = BaseUtils.getStringFromBundle(bundle, "requestEvent");
            if (TextUtils.isEmpty(requestEvent)) {
                requestEvent = "speechRecognize";
            }
            String url = httpConfig.getEventsUrl(requestEvent);
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            String newTraceId = getNewTraceId(bundle, null);
            // set replaces the x-trace-id that addAuthHeaders normalized, so new sockets carry
            // getNewTraceId's value.
            headerBuilder.set("x-trace-id", newTraceId);
            Headers requestHeaders = headerBuilder.build();
            IALog.info(TAG, "trace id: " + newTraceId + ", new websocket");
            this.traceId = newTraceId;
            this.socket.connect(url, requestHeaders);
            this.socket.setListener(createSocketListener(requestBody, bundle, isTextStream));
            return;
        }
        IALog.info(TAG, "reuse websocket: " + this.traceId);
        this.socket.setListener(createSocketListener(requestBody, bundle, isTextStream));
        sendDataWhenOpen(requestBody, bundle, isTextStream);
    }

    /**
     * Same connect-or-reuse flow as sendEventRequest. It also records the bundle in pendingBundle
     * for retrySend and removes any queued retry before sending.
     */
    public final void sendStreamRequest(final Bundle bundle, Map<String, String> headers, final boolean isTextStream) {
        if (this.httpConfig == null) {
            return;
        }
        this.pendingBundle = bundle;
        final String requestBody = BaseUtils.getStringFromBundle(bundle, "requestBody");
        if (TextUtils.isEmpty(requestBody)) {
            callErrorListener(-10002, "input error");
            IALog.error(TAG, "sendStreamEventRequest null EXT_REQUEST");
            return;
        }
        Optional.ofNullable(this.handler).ifPresent(handler -> {
            handler.removeMessages(MESSAGE_RETRY_SEND);
        });
        cleanBackupAudio();
        if (!this.socket.isConnected()) {
            String requestEvent = BaseUtils.getStringFromBundle(bundle, "requestEvent");
            if (TextUtils.isEmpty(requestEvent)) {
                requestEvent = "speechRecognize";
            }
            String url = this.httpConfig.getEventsUrl(requestEvent);
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            String newTraceId = getNewTraceId(bundle, null);
            headerBuilder.set("x-trace-id", newTraceId);
            Headers requestHeaders = headerBuilder.build();
            IALog.info(TAG, "trace id: " + requestHeaders.get("x-trace-id"));
            IALog.info(TAG, "header: " + requestHeaders.names());
            this.traceId = newTraceId;
            this.socket.connect(url, requestHeaders);
            this.socket.setListener(createSocketListener(requestBody, bundle, isTextStream));
            return;
        }
        IALog.info(TAG, "reuse websocket: " + this.traceId);
        this.socket.setListener(createSocketListener(requestBody, bundle, isTextStream));
        sendDataWhenOpen(requestBody, bundle, isTextStream);
    }

    /**
     * A fresh listener per request means pendingText and splitBuffer never carry over from an
     * earlier request.
     */
    public final SocketListener createSocketListener(final String requestBody, final Bundle bundle, final boolean isTextStream) {
        return new SocketListener2(requestBody, bundle, isTextStream);
    }

    private void resendStreamRequest(StreamRequestBody stream) {
        requestStreamAuth(this.pendingBundle);
    }

    /**
     * If the session is not current, nothing happens. If it is current and pendingBundle is set,
     * the stream is re-authenticated and resent when the factory has an encrypted body,
     * pendingBundle is cleared, another check is queued for 4000 ms later, and onDmTimeout(1) is
     * reported. When that check runs with no bundle it reports onDmTimeout(2) and cancels the
     * recognition.
     */
    public final void retrySend(final Session session) {
        IALog.debug(TAG, "retrySend " + this.pendingBundle);
        if (!isCurrentSession(session)) {
            IALog.info(TAG, "retrySend is not current session");
            return;
        }
        if (this.pendingBundle != null) {
            this.httpRequest.cancelRequest(this.context, "startVoiceRecognize");
            synchronized (HonorVoiceWsClient.class) {
                if (this.sdkFactory != null) {
                    this.sdkFactory.encryptStreamRequestBody().ifPresent(requestBody -> {
                        resendStreamRequest(requestBody);
                    });
                }
            }
            this.pendingBundle = null;
            Optional.ofNullable(this.handler).ifPresent(handler -> {
                handler.removeMessages(MESSAGE_RETRY_SEND);
                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_RETRY_SEND, session), 4000L);
            });
            Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
                listener.onDmTimeout(1);
            });
            return;
        }
        IALog.warn(TAG, "retrySend time out");
        Optional.ofNullable(this.recognizerListener).ifPresent(listener -> {
            listener.onDmTimeout(2);
        });
        cancelRecognize();
    }

    /**
     * The text path (isTextStream false) always uses startDialog. The voice path uses startDialog
     * only when the request body contains activeDialogNluParams and startAsr otherwise.
     */
    public final void sendDataWhenOpen(String metaData, Bundle bundle, boolean isTextStream) {
        IALog.debug(TAG, "isTextStream: " + isTextStream + ", metaData: " + metaData);
        String reqType = "";
        if (!isTextStream) {
            reqType = new Gson().toJson(buildExtraData("startDialog", bundle));
        } else if (metaData.contains("activeDialogNluParams")) {
            reqType = new Gson().toJson(buildExtraData("startDialog", bundle));
        } else {
            reqType = new Gson().toJson(buildExtraData("startAsr", bundle));
        }
        JsonObject extraDataJson = GsonUtils.toBean(reqType, JsonObject.class);
        JsonObject metaDataJson = GsonUtils.toBean(metaData, JsonObject.class);
        if (metaDataJson != null) {
            // Request-body keys are added only where the built extra data lacks them, so on a
            // clash the built value wins. A body that is not a JSON object adds nothing.
            for (Map.Entry<String, JsonElement> entry : metaDataJson.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                if (extraDataJson != null && !extraDataJson.has(key)) {
                    extraDataJson.add(key, value);
                }
            }
        }
        if (extraDataJson != null) {
            reqType = extraDataJson.toString();
        }
        IALog.debug(TAG, "sendDataWhenOpen: " + reqType);
        this.socket.sendText(reqType);
        // Marks the stream as open so endAudioStream will send exactly one end frame for it.
        this.socket.setAudioStreaming(true);
    }

    /**
     * Sent only on a connected socket; the checkId and the trace id of the last opened socket let
     * the server identify which stream to cancel.
     */
    public final void sendCancelDm() {
        if (this.socket.isConnected()) {
            IALog.info(TAG, "send cancelDmResult:" + BusinessFlowId.getInstance().getCheckId());
            JsonObject object = new JsonObject();
            object.addProperty("reqType", "cancelStream");
            object.addProperty("checkId", BusinessFlowId.getInstance().getCheckId());
            object.addProperty("x-trace-id", this.traceId);
            this.socket.sendText(object.toString());
        }
    }

    /**
     * Clearing the streaming flag makes a second call a no-op until sendDataWhenOpen starts a new
     * stream.
     */
    public final void endAudioStream() {
        if (this.socket.isConnected() && this.socket.isAudioStreaming()) {
            IALog.info(TAG, "send endAudioStream");
            JsonObject object = new JsonObject();
            object.addProperty("reqType", "endAudioStream");
            this.socket.sendText(object.toString());
            this.socket.setAudioStreaming(false);
        }
    }

    /**
     * The end and cancel frames must go out while the socket is still open, so close and reset
     * come last.
     */
    public void stopConnection() {
        IALog.info(TAG, "stopConnection");
        endAudioStream();
        sendCancelDm();
        this.socket.close();
        this.socket.reset();
    }

    public final RecognizeResponse createResponse(String result, String eventType) {
        RecognizeResponse response = new RecognizeResponse();
        response.setResult(result);
        response.setEventType(eventType);
        return response;
    }

    /**
     * The network is checked for every audio chunk, so without network each call reports 801009
     * again.
     */
    public void sendAudioData(byte[] data) {
        if (!checkNetwork(true)) {
            return;
        }
        this.socket.sendAudio(data);
    }

    /**
     * All callers here pass true, so a missing network is always reported to the listener as
     * 801009.
     */
    public final boolean checkNetwork(boolean sendError) {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            return true;
        }
        if (sendError) {
            IALog.info(TAG, "checkState NETWORK_NOT_AVAILABLE");
            callErrorListener(801009, "network not available");
        }
        return false;
    }

    /**
     * True means the frame was a control frame and is consumed. It returns true even when the
     * frame's session is not current, so control frames for an old session are dropped rather than
     * forwarded.
     */
    public final boolean checkResponseIsStopCapture(RecognizeResponse response) {
        IALog.info(TAG, "checkResponseIsStopCapture");
        if (response == null) {
            IALog.warn(TAG, "checkResponseIsStopCapture response is null");
            return false;
        }
        VoiceKitMessage iaKitMessage = GsonUtils.toBean(response.getResult(), VoiceKitMessage.class);
        if (iaKitMessage == null) {
            IALog.warn(TAG, "iaKitMessage is null");
            return false;
        }
        if (iaKitMessage.getVoicePayload("SpeechRecognizer", "StopCapture") != null) {
            handleStopCapture(iaKitMessage.getSession());
            return true;
        } else if (iaKitMessage.getVoicePayload("SpeechRecognizer", "VadFront") != null) {
            handleVadFront(iaKitMessage);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only for speechRecognize and textRecognize failures: it clears the backup audio, stops
     * the microphone, drops the retry bundle and marks capture stopped.
     */
    public final void handleRequestFailed(String event) {
        if (isRecognizeEvent(event)) {
            IALog.info(TAG, "response clear audio");
            cleanBackupAudio();
            synchronized (HonorVoiceWsClient.class) {
                if (this.sdkFactory != null) {
                    this.sdkFactory.stopAudioInput();
                }
            }
            this.pendingBundle = null;
            this.captureStopped = true;
        }
    }

    /**
     * Any queued speech-end message is removed before the new one is posted, so repeated
     * StopCapture frames arriving before the handler runs produce one executeSpeechEnd.
     */
    public final void handleStopCapture(Session session) {
        if (this.handler == null) {
            IALog.info(TAG, "handleStopCapture handler is null");
            return;
        }
        boolean isCuttrentSession = isCurrentSession(session);
        if (isCuttrentSession) {
            IALog.info(TAG, "ids are the same.");
            Optional.ofNullable(this.handler).ifPresent(handler -> {
                handler.removeMessages(MESSAGE_VAD_SEND);
                handler.obtainMessage(MESSAGE_VAD_SEND, session).sendToTarget();
            });
            return;
        }
        IALog.info(TAG, "ids are not the same");
    }

    /**
     * speech start is posted to the recognize-callback thread, where dispatchSpeechStart checks
     * the network and notifies the listener.
     */
    public final void handleVadFront(final VoiceKitMessage iaKitMessage) {
        boolean isCuttrentSession = isCurrentSession(iaKitMessage.getSession());
        if (isCuttrentSession) {
            IALog.info(TAG, "handleVadFront");
            AbilityConnectorThread.RecognizeCallback.THREAD.post(() -> {
                dispatchSpeechStart(iaKitMessage);
            });
        } else {
            IALog.info(TAG, "VadFront ids not same");
        }
    }

    /**
     * The interaction id is compared as text: a session with interaction id 3 matches only the
     * stored string "3", not "03". After resetSession both stored ids are empty, so no session
     * matches.
     */
    public final boolean isCurrentSession(Session session) {
        if (session == null) {
            IALog.info(TAG, "isCurrentSession session is null");
            return false;
        }
        boolean sessionIdEqual = TextUtils.equals(this.sessionId, session.getSessionId());
        boolean interactionIdEqual = TextUtils.equals(this.interactionId, String.valueOf(session.getInteractionId()));
        if (sessionIdEqual && interactionIdEqual) {
            return true;
        }
        IALog.info(TAG, "isCurrentSession sessionId or interactionId different");
        IALog.info(TAG, "sessionId: " + this.sessionId + ", sessionId2: " + session.getSessionId() + ", interactionId: " + this.interactionId + ", interactionId2: " + ((int) session.getInteractionId()));
        return false;
    }

    /**
     * Used by handleRequestFailed to decide whether a failure should stop audio capture.
     */
    public final boolean isRecognizeEvent(String event) {
        return "speechRecognize".equals(event) || "textRecognize".equals(event);
    }
}
