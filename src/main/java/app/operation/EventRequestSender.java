/*
 * Sends one JSON event to a server asynchronously and turns the outcome into a
 * VoicekitCallbackInfo for the caller's callback. postEventRequest records the callback, checks
 * the network, then hands the event and body to HttpRequestImpl with a response callback built by
 * createResponseCallback. Successful bodies go through BodyParser into BodyParserListener and
 * dispatchParsedResult. Transport, status and parse failures go through requestListener or
 * notifyFailed into reportError. Both paths end in dispatchCallback, which puts a string under
 * operationResponse together with a numeric code; a second postEventRequest on the same instance
 * replaces the callback that later results reach.
 */
package app.operation;

import android.content.Context;
import android.os.Bundle;

import callback.HttpResponseCallback;

import com.dorbebex.hiassistant.platform.base.bean.VoicekitCallbackInfo;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.BodyParser;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpRequestImpl;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkimpl.ResponseListener;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EventRequestSender {
    public static final String TAG = "d";

    /**
     * Set by postEventRequest, or directly by OperationAbilityProxy on auth failure, and read by
     * dispatchCallback only when a result arrives, so it must be set before anything is reported;
     * while it is null, results are dropped.
     */
    public VoicekitCallback callback;

    public static void invokeCallback(VoicekitCallbackInfo callbackInfo, VoicekitCallback target) {
        target.onCallback(callbackInfo);
    }
    public static String getTag() {
        return TAG;
    }

    /**
     * Static forwarders that let the anonymous listener and BodyParserListener reach the owning
     * instance's dispatch and error methods.
     */
    public static void handleResponseBody(EventRequestSender sender, Map map, JSONObject responseBody, String event) {
        sender.dispatchParsedResult(map, responseBody, event);
    }

    public static void notifyFailed(EventRequestSender sender, int errorCode, String errorMsg) {
        sender.reportError(errorCode, errorMsg);
    }

    public void postEventRequest(Context context, Bundle params, HttpConfig httpConfig, VoicekitCallback callback,
                                 Map<String, String> header) {
        IALog.info(EventRequestSender.TAG, "postEventStringRequest");
        // Stored before the network check so that the -10000 network error below already reaches
        // this caller.
        this.callback = callback;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            IALog.warn(EventRequestSender.TAG, "Network unvalidated");
            reportError(-10000, "network error");
            return;
        }
        // Both keys are filled by OperationAbilityProxy.buildBundle, where requestEvent falls back
        // to postOperationMessage and so is not empty for Bundles built there.
        String event = BaseUtils.getStringFromBundle(params, "requestEvent");
        String str = BaseUtils.getStringFromBundle(params, "requestBody");
        HttpRequestImpl httpRequest = new HttpRequestImpl(context, httpConfig);
        BodyParserListener bodyParserListener = new BodyParserListener();
        BodyParser defaultBodyParser = new BodyParser(bodyParserListener);
        // Passes requestListener rather than the caller's callback: status and transport outcomes
        // are logged or turned into errors there, while parsed bodies travel BodyParser,
        // BodyParserListener, dispatchParsedResult.
        httpRequest.doPostEventJsonAsync(context, event, str, createResponseCallback(defaultBodyParser, requestListener),
                params, header);
    }

    public final HttpResponseCallback createResponseCallback(BodyParser bodyParser, ResponseListener listener) {
        return new HttpResponseCallback() {
            @Override
            public void parseNetworkResponse(Response response, int requestSeq, String event) throws IOException {
                IALog.info(EventRequestSender.TAG, "parseNetworkResponse code ," + response.code());
                // Only 2xx responses reach the parser; other statuses are left to onResponse,
                // which reports them as 802001.
                if (response.isSuccessful()) {
                    bodyParser.parseResponse(response, event);
                }
            }

            @Override
            public void onResponse(Response response, int requestSeq, String event) {
                if (response == null) {
                    return;
                }
                super.onResponse(response, requestSeq, event);
                if (listener != null) {
                    // Example: status 503 gives onFailed(802001, "server response error
                    // code:503"), which ends in reportError with code 802001.
                    if (response.isSuccessful()) {
                        listener.onSucceed(response.code(), event);
                    } else {
                        listener.onFailed(802001,
                                "server response error code:" + response.code(), event);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception, int requestSeq, String event) {
                if (listener == null) {
                    return;
                }
                // Compares the exact class, so only a plain SSLException maps to 801009;
                // subclasses, any other exception and a null exception map to 802000.
                if (exception != null && exception.getClass().equals(SSLException.class)) {
                    listener.onFailed(801009,
                            "network not available", event);
                } else {
                    listener.onFailed(802000,
                            "response error", event);
                }
            }
        };
    }

    public final ResponseListener requestListener = new ResponseListener() {
        @Override
        public void onSucceed(int requestSeq, String event) {
            IALog.info(TAG, "postRequestListener onSucceed, event=" + event);
        }

        @Override
        public void onFailed(int requestSeq, String errorDesc, String event) {
            IALog.error(TAG,
                    "postRequestListener onFailed + event, errorCode: " + requestSeq + " , errorMessage: " + errorDesc);
            // The first argument carries the error code, for example 802001, which becomes the
            // code delivered to the caller.
            notifyFailed(EventRequestSender.this, requestSeq, errorDesc);
        }
    };

    public final void dispatchParsedResult(Map map, JSONObject parseResult, String event) {
        IALog.debug(TAG, String.format(Locale.ROOT, "parseBoundary event %s, parseBoundary %s",
                event, parseResult));
        // Fallback when code is absent or not numeric: optString gives an empty string for a
        // missing key, parseInt throws, and 802000 stays. Example: {"code":"0"} yields 0,
        // {"code":"ok"} yields 802000; the full JSON text is passed on either way.
        int code = 802000;
        try {
            code = Integer.parseInt(parseResult.optString("code"));
        } catch (NumberFormatException e) {
            IALog.warn(TAG, "error code parseInt exception");
        }
        dispatchCallback(callback, code, parseResult.toString());
    }

    public final void reportError(int errorCode, String errorMsg) {
        // Example: reportError(-10000, "network error") yields
        // {"errorCode":"-10000","errorMsg":"network error"}, delivered with code -10000.
        String msg = String.format(Locale.ROOT, "{\"errorCode\":\"%s\",\"errorMsg\":\"%s\"}",
                errorCode, errorMsg);
        dispatchCallback(callback, errorCode, msg);
    }

    public final void dispatchCallback(VoicekitCallback callback, int errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        // Every result, parsed or error, reaches the caller as a string under operationResponse,
        // with the code as the info's first value.
        bundle.putString("operationResponse", errorMsg);
        VoicekitCallbackInfo callbackInfo = new VoicekitCallbackInfo(errorCode, bundle);
        // A null callback drops the result without error.
        Optional.ofNullable(callback).ifPresent(target -> invokeCallback(callbackInfo, target));
    }

    public class BodyParserListener implements BodyParser.BodyParserListener {
        @Override
        public void onResponse(Map map, JSONObject parseResult, String event) {
            IALog.debug(EventRequestSender.getTag(), "cmd onResponseBody");
            // A null body is only logged, so the caller gets no callback for it.
            if (parseResult == null) {
                IALog.error(EventRequestSender.getTag(), "responseBody is null");
                return;
            }
            IALog.debug(EventRequestSender.getTag(), "onResponseBody " + parseResult.toString());
            handleResponseBody(EventRequestSender.this, map, parseResult, event);
        }

        @Override
        public void onParseFailed(Response response, String errorMsg) {
            IALog.warn(EventRequestSender.getTag(), "onParseFailed");
            // With a null response nothing is reported; otherwise the caller gets 801999.
            if (response == null) {
                IALog.error(EventRequestSender.getTag(), "response is null");
                return;
            }
            notifyFailed(EventRequestSender.this, 801999,
                    "onParseFailed");
        }

        @Override
        public void onClose(String msg) {
            IALog.warn(EventRequestSender.getTag(), "cmd onClose");
            // A close is treated as a failure, with the same 801999 code as a parse failure.
            notifyFailed(EventRequestSender.this, 801999, "other error");
        }
    }
}
