/*
 * Holds a template type string and its content as a Gson JsonObject. Unlike the Payload subclasses
 * nearby, it extends nothing and only stores what its setters are given.
 */
package com.hihonor.auto.voice.recognition.payload.common;

import com.google.gson.JsonObject;

/**
 * HispTemplatePayload
 */
public class HispTemplatePayload {
    private JsonObject templateContent;
    private String templateType;

    public JsonObject getTemplateContent() {
        return templateContent;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateContent(JsonObject templateContent) {
        this.templateContent = templateContent;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
