/*
 * Response entry holding a result code with arrays of display and TTS texts, where AppResponse
 * keeps a single string for each. The arrays are stored and returned by reference.
 */
package com.hihonor.auto.voice.recognition.payload.common;

/**
 * Response
 */
@SuppressWarnings("MissingJavadoc")
public class Response {
    private String[] displayText;
    private String resultCode;
    private String[] ttsText;

    public String[] getDisplayText() {
        return displayText;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String[] getTtsText() {
        return ttsText;
    }

    public void setDisplayText(String[] displayText) {
        this.displayText = displayText;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTtsText(String[] ttsText) {
        this.ttsText = ttsText;
    }
}
