/*
 * Bridges an OkHttp callback to an EventListener. A successful HTTP body is parsed with Gson into
 * the caller's result type, then sent to onEvent when its code is 0 or to onError otherwise.
 * Listener codes sort failures: 1 for network, HTTP or read errors, 2 for a nonzero service code,
 * and 4 for an empty or unparsable body. With a null listener, each outcome becomes a log line
 * instead.
 */
package com.hihonor.intelligent.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hihonor.intelligent.bean.ExecuteResult;
import com.hihonor.intelligent.interfaces.EventListener;
import com.hihonor.intelligent.logger.Logger;
import com.hihonor.intelligent.logger.LoggerFactoryImpl;
import com.hihonor.intelligent.tts.impl.SpeechSynthesizerImpl;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 接口数据解析实现
 *
 */
public class CallbackAdapter<CLASST extends ExecuteResult> implements Callback {
    private static final Logger LOG = LoggerFactoryImpl.getLogger(SpeechSynthesizerImpl.class);

    private static final String ERROR_CODE_FORMAT = "error code: %s , %s";

    private EventListener<CLASST> listener;

    private Class<CLASST> classOfT;

    /**
     * 构造了一个新的 CallbackAdapter
     *
     * @param listener 监听器
     * @param classOfT 类型
     */
    public CallbackAdapter(EventListener<CLASST> listener, Class<CLASST> classOfT) {
        this.listener = listener;
        this.classOfT = classOfT;
    }

    private void onError(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        } else {
            LOG.error("listener is null when execute onError:" + String.format(Locale.ROOT, ERROR_CODE_FORMAT, code,
                    msg));
        }
    }

    private void onEvent(CLASST event) {
        if (listener != null) {
            listener.onEvent(event);
        } else {
            LOG.error("listener is null when execute onEvent:" + String.format(Locale.ROOT, ERROR_CODE_FORMAT, event
                    .getCode(), event.getMessage()));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Code 1 is used both as the listener code and inside the message text.
        onError(1, String.format(Locale.ROOT, ERROR_CODE_FORMAT, 1,
                e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The listener gets code 1, while the message carries the HTTP status, e.g. 404 with
            // its reason phrase.
            onError(1, String.format(Locale.ROOT, ERROR_CODE_FORMAT, response.code(), response
                    .message()));
            response.close();
        } else {
            try {
                // Reading the body with string() consumes and closes it, so only the error branch
                // closes the response explicitly.
                String jsonData = response.body().string();
                Gson gson = new Gson();
                CLASST event = gson.fromJson(jsonData, classOfT);
                // Gson returns null for an empty body; throwing a syntax error sends that case to
                // the code-4 branch.
                if (event == null) {
                    throw new JsonSyntaxException("empty response body");
                }

                // Success is signalled only by the string 0; any other code, including null, goes
                // to onError with code 2.
                if (!"0".equals(event.getCode())) {
                    onError(2, String.format(Locale.ROOT, ERROR_CODE_FORMAT, event.getCode(),
                            event.getMessage()));
                } else {
                    onEvent(event);
                }
            } catch (IOException e) {
                onError(1, String.format(Locale.ROOT, ERROR_CODE_FORMAT, 1,
                        e.getMessage()));
            } catch (JsonSyntaxException e) {
                onError(4, String.format(Locale.ROOT, ERROR_CODE_FORMAT, 4,
                        e.getMessage()));
            }
        }
    }
}
