/*
 * Response holding a result code plus two org.json objects, one for display text and one for
 * speech. getDisplayText and getSpeakText pull the "text" entry from each, so callers need not
 * handle the JSON themselves.
 */
package com.hihonor.auto.voice.recognition.payload.common;

import org.json.JSONObject;

public class ScrollCaptureScreenResponse {
    private JSONObject commandUserInteractionDisplayText;
    private JSONObject commandUserInteractionSpeak;
    private String resultCode;

    public JSONObject getCommandUserInteractionDisplayText() {
        return this.commandUserInteractionDisplayText;
    }

    public JSONObject getCommandUserInteractionSpeak() {
        return this.commandUserInteractionSpeak;
    }

    public String getDisplayText() {
        // Returns an empty string when no object was set, and optString also returns an empty
        // string when the key is absent; for example, an object without a "text" key yields "".
        return this.commandUserInteractionDisplayText != null ? this.commandUserInteractionDisplayText.optString("text") : "";
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getSpeakText() {
        // Uses the same fallbacks as getDisplayText, applied to the speak object.
        return this.commandUserInteractionSpeak != null ? this.commandUserInteractionSpeak.optString("text") : "";
    }

    public void setCommandUserInteractionDisplayText(JSONObject commandUserInteractionDisplayText) {
        this.commandUserInteractionDisplayText = commandUserInteractionDisplayText;
    }

    public void setCommandUserInteractionSpeak(JSONObject commandUserInteractionSpeak) {
        this.commandUserInteractionSpeak = commandUserInteractionSpeak;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
