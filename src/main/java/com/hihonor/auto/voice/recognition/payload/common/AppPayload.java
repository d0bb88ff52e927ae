/*
 * Payload subclass pairing an app's name and package name with a list of AppResponse entries, each
 * holding display text, a result code and TTS text. The list is stored and returned by reference,
 * so callers share it with the payload.
 */
package com.hihonor.auto.voice.recognition.payload.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * App Payload
 */
@SuppressWarnings({"MissingJavadoc", "UnusedVariable"})
public class AppPayload extends Payload {
    private String appName;
    private String packageName;
    // Null until setResponses is called, so callers must check before iterating.
    private List<AppResponse> responses;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<AppResponse> getResponses() {
        return responses;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<AppResponse> responses) {
        this.responses = responses;
    }
}
