/*
 * Converts an OkHttp response into a JSONObject and passes it to a BodyParserListener, together
 * with the response headers as a map and the caller's event type. A failed or bodiless response
 * goes to onParseFailed, unparsable JSON goes to onClose, and only a successful parse reaches
 * onResponse.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http;

import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyParser {
    public final BodyParserListener listener;


    public interface BodyParserListener {
        void onResponse(Map<String, String> headersMap, JSONObject responseJson, String eventType);

        void onParseFailed(Response response, String eventType);

        void onClose(String event);
    }

    public BodyParser(BodyParserListener listener) {
        this.listener = listener;

    }

    /**
     * Synchronized on the parser, so one response is handled at a time; a null response returns
     * with no callback, and an IOException from reading the body reaches the caller.
     */
    public synchronized void parseResponse(Response response, String eventType) throws IOException {
        if (response == null) {
            return;
        }
        if (!response.isSuccessful() || response.body() == null) {
            listener.onParseFailed(response, eventType);
            return;
        }
        String jsonData = response.body().string();
        Map<String, String> headersMap = new HashMap<>();
        Headers headers = response.headers();
        // If a header name repeats, the later value overwrites the earlier one in the map.
        for (int i = 0; i < headers.size(); i++) {
            headersMap.put(headers.name(i), headers.value(i));
        }
        JSONObject responseJson = null;
        if (GsonUtils.isJsonValid(jsonData)) {
            try {
                responseJson = new JSONObject(jsonData);
            } catch (JSONException exception) {
                IALog.error("BodyParser", "handleJsonData JSONException");
                notifyClose(eventType);
                return;
            }
        } else {
            // Body is a quoted, escaped JSON string: strip the quotes and unescape
            try {
                // Dropping the first and last characters and then unescaping turns a body such as
                // "{\"a\":1}", quotes included, into {"a":1}; a body shorter than two characters
                // makes substring throw, which is caught and ends in onClose.
                String jsonStr = jsonData.substring(1, jsonData.length() - 1);
                String escapedJsonStr = StringUtils.unescapeJavaString(jsonStr);
                responseJson = new JSONObject(escapedJsonStr);
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                IALog.error("BodyParser", "handleJsonData JSONException");
                notifyClose(eventType);
                return;
            }
        }
        listener.onResponse(headersMap, responseJson, eventType);
    }

    /**
     * Does nothing when the listener is null.
     */
    public final void notifyClose(String eventType) {
        if (listener != null) {
            listener.onClose(eventType);
        }
    }
}
