/*
 * Builds a POST whose body is one string of a given media type: setContentAndType stores both, and
 * build() passes them with the inherited fields to a StringBodyRequest.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.RequestCall;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StringBodyRequest;

import okhttp3.MediaType;

/**
 * PostStringBuilder
 */

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    public String content;
    public MediaType mediaType;

    /**
     * Both values stay null until this is called, and build() passes them on as they are.
     */
    public PostStringBuilder setContentAndType(String content, MediaType mediaType) {
        this.content = content;
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new StringBodyRequest(requestUrl, requestTag, requestHeaders, requestId, requestEvent)
            .setBody(content, mediaType).build();
    }
}
