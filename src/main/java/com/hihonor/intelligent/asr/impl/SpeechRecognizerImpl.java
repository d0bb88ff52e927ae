/*
 * Runs streaming speech recognition over a WebSocket, plus a separate HTTP delete call, both using
 * the headers and endpoint captured at construction. The caller first calls start, which
 * serialises the request and connects. When the socket opens, the callback sends that JSON as the
 * first message, marks the session running and reports a synthetic success. Audio then goes
 * through write, and each incoming message is parsed and passed on or reported as an error. The
 * running flag is shared by caller and callbacks; stop, service or parse errors, closing and
 * failures all clear it.
 */
package com.hihonor.intelligent.asr.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hihonor.intelligent.adapter.CallbackAdapter;
import com.hihonor.intelligent.asr.interfaces.SpeechRecognizer;
import com.hihonor.intelligent.asr.request.SpeechRecognizeDeleteRequest;
import com.hihonor.intelligent.asr.request.SpeechRecognizerRequest;
import com.hihonor.intelligent.asr.result.SpeechRecognizerResult;
import com.hihonor.intelligent.bean.CommonRequest;
import com.hihonor.intelligent.bean.Endpoint;
import com.hihonor.intelligent.bean.ExecuteResult;
import com.hihonor.intelligent.http.OkHttpUtils;
import com.hihonor.intelligent.http.RequestParams;
import com.hihonor.intelligent.interfaces.EventListener;
import com.hihonor.intelligent.logger.Logger;
import com.hihonor.intelligent.logger.LoggerFactoryImpl;
import com.hihonor.intelligent.util.AccessUrlUtil;
import com.hihonor.intelligent.websocket.WebSocketCallback;
import com.hihonor.intelligent.websocket.WebSocketClient;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.WebSocket;

public class SpeechRecognizerImpl implements SpeechRecognizer {
    private static final Logger LOG = LoggerFactoryImpl.getLogger(SpeechRecognizerImpl.class);

    private static final String SPEECH_TRANSLATE_URL = "/aicloud/voice/asr/v1/recognize";

    private static final String SPEECH_RECOGNIZE_DELETE_URL = "/aicloud/voice/asr/v1/delete";

    private static final int NORMAL_CLOSURE_CODE = 1000;

    private OkHttpUtils okHttpUtils;

    private Headers headers;

    private Endpoint endpoint;

    /**
     * Atomic because socket callbacks and caller threads both read and write it.
     */
    private AtomicBoolean isRunning;

    private WebSocketClient webSocketClient;

    /**
     * 构造函数
     *
     * @param requestParams 对象
     */
    public SpeechRecognizerImpl(RequestParams requestParams) {
        okHttpUtils = OkHttpUtils.getInstance();
        isRunning = new AtomicBoolean(false);
        webSocketClient = new WebSocketClient();
        Headers.Builder hb = new Headers.Builder();
        // A null requestParams yields empty headers and a null endpoint.
        if (requestParams != null) {
            for (Map.Entry<String, String> entry : requestParams.getHeaders().entrySet()) {
                hb.add(entry.getKey(), entry.getValue());
            }
        }
        this.headers = hb.build();
        this.endpoint = requestParams != null ? requestParams.getEndpoint() : null;
    }

    /**
     * param is the serialised start request, held by the callback until the socket opens.
     */
    private WebSocketCallback getWebSocketCallBack(final String param, final EventListener<SpeechRecognizerResult> listener) {
        return new WebSocketCallback() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Gson gson = new Gson();
                SpeechRecognizerResult speechRecognizerResult = null;
                try {
                    speechRecognizerResult = gson.fromJson(text, SpeechRecognizerResult.class);
                    // A code other than 0 gives the listener code 2 and clears the running flag;
                    // the socket is not closed here.
                    if (!"0".equals(speechRecognizerResult.getCode())) {
                        String errorMessage = String.format(Locale.ROOT, "response error %s: %s",
                                speechRecognizerResult.getCode(), speechRecognizerResult.getMessage());
                        listener.onError(2, errorMessage);
                        isRunning.set(false);
                    } else {
                        listener.onEvent(speechRecognizerResult);
                    }
                } catch (JsonSyntaxException e) {
                    isRunning.set(false);
                    LOG.error("parse json error");
                    listener.onError(2, "parse json error");
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                LOG.info(String.format(Locale.ROOT, "socket closing code : %d , reason: %s", code, reason));
                // Answers the peer's close with normal closure code 1000 to complete the close
                // handshake.
                webSocket.close(NORMAL_CLOSURE_CODE, "close");
                isRunning.set(false);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Transport failures use listener code 1 with the throwable's text; the HTTP
                // response is not inspected.
                String errorMessage = String.format(Locale.ROOT, "error code: %s , %s",
                        1, t.getMessage());
                listener.onError(1, errorMessage);
                isRunning.set(false);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                LOG.info("connect success");
                // The request JSON goes out as the first frame, ahead of any audio the caller
                // writes after the success event below.
                webSocket.send(param);
                isRunning.set(true);
                SpeechRecognizerResult successResult = new SpeechRecognizerResult();
                // The synthetic result uses code 0, so the caller sees it through onEvent like a
                // real recognition result.
                successResult.setCode("0");
                successResult.setMessage("Connect Success");
                listener.onEvent(successResult);
            }
        };
    }

    @Override
    public void delete(String deviceId, final EventListener<ExecuteResult> listener) {
        LOG.info("asr delete");
        if (listener == null) {
            LOG.error("EventListener<DetectResult> is null");
            return;
        }
        String deleteUrl = AccessUrlUtil.getAccessUrl() + SPEECH_RECOGNIZE_DELETE_URL;
        // The id is written into the shared endpoint object, so later start calls carry it as
        // well.
        if (deviceId != null) {
            endpoint.getDevice().getBase().setDeviceId(deviceId);
        }
        CommonRequest commonRequest = new SpeechRecognizeDeleteRequest();
        commonRequest.setEndpoint(endpoint);
        Gson gson = new Gson();
        String jsonData = gson.toJson(commonRequest);
        // The reply goes through CallbackAdapter, so the listener gets an ExecuteResult on code 0
        // and error codes 1, 2 or 4 otherwise.
        okHttpUtils.postWithJson(deleteUrl, jsonData, headers, new CallbackAdapter<>(listener, ExecuteResult.class));
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public void start(SpeechRecognizerRequest speechRecognizeRequest, final EventListener<SpeechRecognizerResult> listener) {
        LOG.info("asr start");
        if (listener == null) {
            LOG.error("EventListener is null");
            return;
        }
        if (speechRecognizeRequest == null) {
            LOG.error("speechRecognizeRequest is null");
            // Code 4 marks bad input here, matching the parse-failure code in CallbackAdapter.
            listener.onError(4, "speechRecognizeRequest is null");
            return;
        }
        // Each request is stamped with the constructor's endpoint before serialising, replacing
        // whatever endpoint it carried.
        speechRecognizeRequest.setEndpoint(endpoint);
        Gson gson = new Gson();
        String params = gson.toJson(speechRecognizeRequest);
        String url = AccessUrlUtil.getAccessUrl() + SPEECH_TRANSLATE_URL;
        webSocketClient.connect(url, headers, getWebSocketCallBack(params, listener));
    }

    @Override
    public void stop() {
        LOG.info("stop Recognize");
        // The flag is cleared before closing, so isRunning reports false at once, without waiting
        // for onClosing.
        isRunning.set(false);
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    @Override
    public void write(byte[] bytes) {
        LOG.info("start write");
        if (bytes == null) {
            LOG.error("writePcm bytes is null");
            return;
        }
        // Only null is filtered; the bytes go straight to the WebSocket client for the connection
        // opened by start.
        webSocketClient.send(bytes);
    }

}
