/*
 * Builds a POST request whose body is a single string with a given media type, both supplied
 * through setBody.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class StringBodyRequest extends OkHttpRequest {
    public MediaType mediaType;

    public String content;

    public StringBodyRequest(String url, Object tag, Map<String, String> headers, int retryTime,
                             String traceId) {
        super(url, tag, headers, retryTime, traceId);
    }

    public StringBodyRequest setBody(String content, MediaType mediaType) {
        this.content = content;
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestBody buildRequestBody() {
        // content and mediaType come from setBody, so setBody must run before the body is built.
        // OkHttp encodes the string with the media type's charset and falls back to UTF-8.
        return RequestBody.create(mediaType, content);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        return builder.post(buildRequestBody()).build();
    }
}
