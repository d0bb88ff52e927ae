/*
 * Makes a bodiless GET: buildRequestBody returns null and buildRequest ignores its argument,
 * finishing the builder that OkHttpRequest already filled with url, tag and headers.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GetRequest
 */

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> headers, int id, String event) {
        super(url, tag, headers, id, event);
    }

    @Override
    public RequestBody buildRequestBody() {
        return null;
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }
}
