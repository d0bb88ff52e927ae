/*
 * Collects form parts and a duplex flag for a multipart POST, then in build() hands them, with the
 * inherited url, tag, headers, id and event, to a MultipartRequest.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.MultipartRequest;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.RequestCall;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * PostFormBuilder
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    public LinkedList<FormEntry> entries = new LinkedList<>();
    public boolean duplex = false;

    /**
     * Replaces the whole part list with one entry per map entry, in the map's iteration order; a
     * null map leaves the current list untouched.
     */
    public PostFormBuilder setEntries(Map<String, RequestBody> entries) {
        if (null != entries) {
            this.entries = new LinkedList<>();
            for (Map.Entry<String, RequestBody> param : entries.entrySet()) {
                this.entries.add(new FormEntry(param.getKey(), param.getValue()));
            }
        }
        return this;
    }

    /**
     * One named part: the key paired with its body, read back through the getters when the request
     * is built.
     */
    public static final class FormEntry implements Serializable {
        private static final long serialVersionUID = 8763232626451350L;
        private String key;
        private RequestBody requestBody;

        public FormEntry(String key, RequestBody requestBody) {
            this.key = key;
            this.requestBody = requestBody;
        }

        public String getKey() {
            return key;
        }

        public RequestBody getRequestBody() {
            return requestBody;
        }
    }

    public PostFormBuilder setDuplex(boolean isDuplex) {
        this.duplex = isDuplex;
        return this;
    }

    @Override
    public RequestCall build() {
        // Passes the entries and the duplex flag, which defaults to false, into the
        // MultipartRequest before building the call.
        return new MultipartRequest(requestUrl, requestTag, requestHeaders, requestId, requestEvent)
            .setParts(entries)
            .setFormData(duplex)
            .build();
    }
}
