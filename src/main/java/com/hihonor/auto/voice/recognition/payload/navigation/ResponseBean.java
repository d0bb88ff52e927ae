/*
 * Holds one reply entry for the responses lists of the payload beans: text to display, text to
 * speak, and a result code kept as a string. All three are null until set.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

/**
 * 回复内容
 *
 */
public class ResponseBean {
    private String displayText;
    private String resultCode;
    private String ttsText;

    public ResponseBean() {
    }

    public String getDisplayText() {
        return this.displayText;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getTtsText() {
        return this.ttsText;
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
