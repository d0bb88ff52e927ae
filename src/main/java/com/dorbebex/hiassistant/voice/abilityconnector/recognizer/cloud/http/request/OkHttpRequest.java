/*
 * Base for the request types: the constructor loads url, tag and filtered headers into one
 * Request.Builder, and generateRequest later asks the subclass for a body and then for the
 * finished Request. build() wraps the object in a RequestCall, which calls generateRequest when it
 * creates the OkHttp call.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttpRequest
 */
public abstract class OkHttpRequest {
    private static final String TAG = "OkHttpRequest";
    protected String url;

    protected Object tag;

    protected Map<String, String> headers;

    protected Request.Builder builder = new Request.Builder();

    protected int id;

    protected String event;

    public OkHttpRequest(String url, Object tag, Map<String, String> headers, int id, String event) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
        this.event = event;

        // A null url throws here, before initBuilder runs; an invalid non-null url would instead
        // fail inside OkHttp's Request.Builder.url.
        if (url == null) {
            throw new IllegalArgumentException(String.format(Locale.ROOT, "url can not be null"));
        }

        initBuilder();
    }

    /**
     * builder default init
     */
    private void initBuilder() {
        builder.url(url).tag(tag);
        appendHeaders();
    }

    /**
     * appendHeaders
     */
    public void appendHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers the builder keeps its defaults and the empty header builder is dropped.
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with an empty or null key or value are logged and skipped rather than passed
            // to OkHttp, e.g. {A=1, B=""} sends only A.
            if (TextUtils.isEmpty(entry.getKey())) {
                IALog.error(TAG, "appendHeaders key is null");
                continue;
            }
            if (TextUtils.isEmpty(entry.getValue())) {
                IALog.error(TAG, entry.getKey() + " appendHeaders value is null");
                continue;
            }
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        // Sets the whole header list at once, replacing any headers the builder already had.
        builder.headers(headerBuilder.build());
    }

    /**
     * build
     *
     * @return RequestCall
     */
    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * buildRequest
     *
     * @param requestBody RequestBody
     * @return Request
     */
    public abstract Request buildRequest(RequestBody requestBody);

    /**
     * buildRequestBody
     *
     * @return RequestBody
     */
    public abstract RequestBody buildRequestBody();

    /**
     * generateRequest
     *
     * @return Request
     */
    public Request generateRequest() {
        // Body first, then the request, so a subclass can attach the body it just built; both
        // steps use the same shared builder.
        RequestBody requestBody = buildRequestBody();
        return buildRequest(requestBody);
    }

    public String getEvent() {
        return event;
    }

    public int getId() {
        return id;
    }
}
