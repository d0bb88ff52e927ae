/*
 * Response model for local NLU that pairs the Session with a body. The body holds the text, an
 * error code and message, a Gson JsonObject entity, JsonArray intentions and preprocessing data, a
 * response index and a last-response flag. All setters return void.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;

/**
 * NLU结果
 *
 */
public class NluResult {
    private NluResponseBody body;

    private Session session;

    public NluResponseBody getBody() {
        return body;
    }

    public Session getSession() {
        return session;
    }

    public void setBody(NluResponseBody body) {
        this.body = body;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public static class NluResponseBody {
        private JsonObject entity;

        /**
         * A primitive int, so an unset or missing code reads as 0, not null.
         */
        private int errorCode;

        private String errorMsg;

        /**
         * Under Gson's default naming this binds to the JSON key isLastResponse, while its
         * accessors are isLastResponse and setLastResponse. It defaults to false.
         */
        private boolean isLastResponse;

        private JsonArray intentions;

        /**
         * Maps the lower-case JSON key preprocessing onto this camel-case field.
         */
        @SerializedName("preprocessing")
        private JsonArray preProcessing;

        /**
         * A primitive, so it is 0 when not set.
         */
        private int responseIndex;

        private String text;

        /**
         * Bound to the JSON key viaGreen, with the is prefix used only on the Java side. It has a
         * getter but no setter, so only deserialization or reflection can set it.
         */
        @SerializedName("viaGreen")
        private boolean isViaGreen;

        public JsonObject getEntity() {
            return entity;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public JsonArray getIntentions() {
            return intentions;
        }

        public JsonArray getPreProcessing() {
            return preProcessing;
        }

        public int getResponseIndex() {
            return responseIndex;
        }

        public String getText() {
            return text;
        }

        public boolean isLastResponse() {
            return isLastResponse;
        }

        public boolean isViaGreen() {
            return isViaGreen;
        }

        public void setEntity(JsonObject entity) {
            this.entity = entity;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setIntentions(JsonArray intentions) {
            this.intentions = intentions;
        }

        public void setLastResponse(boolean lastResponse) {
            isLastResponse = lastResponse;
        }

        public void setPreProcessing(JsonArray preProcessing) {
            this.preProcessing = preProcessing;
        }

        public void setResponseIndex(int responseIndex) {
            this.responseIndex = responseIndex;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
