/*
 * One response entry with a result code plus the text to display and the text to speak. It is the
 * element type of AppPayload's response list.
 */
package com.hihonor.auto.voice.recognition.payload.common;

/**
 * AppResponse
 */
@SuppressWarnings("MissingJavadoc")
public class AppResponse {
    private String displayText;
    /**
     * Kept as a String rather than a number, so any comparison is done as text.
     */
    private String resultCode;
    private String ttsText;

    public String getDisplayText() {
        return displayText;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getTtsText() {
        return ttsText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
    }
}
