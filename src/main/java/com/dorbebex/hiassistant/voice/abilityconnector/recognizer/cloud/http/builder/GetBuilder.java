/*
 * Builds a GET call: the url, tag, headers, id and event gathered by the inherited fluent setters
 * go into a GetRequest, whose build() yields the RequestCall.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.GetRequest;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.RequestCall;

/**
 * GetBuilder
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new GetRequest(this.requestUrl, this.requestTag, this.requestHeaders, this.requestId, this.requestEvent)
                .build();
    }
}
