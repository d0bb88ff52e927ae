/*
 * Holds the fluent setters shared by every request builder and leaves build() to subclasses. Each
 * setter stores one field and returns this cast to T, so chained calls keep the subclass type,
 * e.g. url(u).setContentAndType(c, t) compiles on a PostStringBuilder.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String requestUrl;
    protected Object requestTag;
    protected Map<String, String> requestHeaders;
    protected String requestEvent;
    protected int requestId;

    public T id(int id) {
        this.requestId = id;
        return (T) this;
    }

    public T event(String event) {
        this.requestEvent = event;
        return (T) this;
    }

    public T url(String url) {
        this.requestUrl = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.requestTag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.requestHeaders = headers;
        return (T) this;
    }

    // Creates an insertion-ordered map on first use; a repeated key overwrites its value, and
    // after headers(map) the put goes into that same map object the caller passed in.
    public T addHeader(String key, String val) {
        if (null == this.requestHeaders) {
            this.requestHeaders = new LinkedHashMap<>(1);
        }

        this.requestHeaders.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
