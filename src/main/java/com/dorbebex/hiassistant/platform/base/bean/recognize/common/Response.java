/*
 * Holds one response entry: a result code, texts to display and to speak, and three nested
 * interaction objects. In the shown code Gson fills it inside Messenger's deserializer by matching
 * JSON keys to these field names exactly, so a key such as "tts_text" would not reach ttsText.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

public class Response {
    /**
     * When Gson builds this it uses DisplayAsr's no-argument constructor, so an entry that leaves
     * out those keys still has type "asr" and correctable false.
     */
    private DisplayAsr commandUserInteractionDisplayAsr;
    private DisplayText commandUserInteractionDisplayText;
    private Speak commandUserInteractionSpeak;
    private String displayText;
    private String resultCode;
    private String ttsText;

    public DisplayAsr getCommandUserInteractionDisplayAsr() {
        return this.commandUserInteractionDisplayAsr;
    }

    public DisplayText getCommandUserInteractionDisplayText() {
        return this.commandUserInteractionDisplayText;
    }

    public Speak getCommandUserInteractionSpeak() {
        return this.commandUserInteractionSpeak;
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

    public void setCommandUserInteractionDisplayAsr(DisplayAsr displayAsr) {
        this.commandUserInteractionDisplayAsr = displayAsr;
    }

    public void setCommandUserInteractionDisplayText(DisplayText commandUserInteractionDisplayText) {
        this.commandUserInteractionDisplayText = commandUserInteractionDisplayText;
    }

    public void setCommandUserInteractionSpeak(Speak speak) {
        this.commandUserInteractionSpeak = speak;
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
