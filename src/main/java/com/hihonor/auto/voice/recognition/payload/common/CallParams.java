/*
 * Plain holder of parameters for a command: the command itself, a voice name, label and category,
 * the target app's name and package, a sequence, an album id array, an artist and the original
 * text. It is not a Payload subclass and has no behavior beyond its accessors. Every field starts
 * null and is independent of the others, and nothing here enforces which combinations must be set
 * together.
 */
package com.hihonor.auto.voice.recognition.payload.common;

/**
 * CallParams
 */
@SuppressWarnings("MissingJavadoc")
public class CallParams {
    private String command;
    private String voiceName;
    private String voiceLabel;
    private String voiceCategory;
    private String appName;
    private String packageName;
    /**
     * A String, so ordering by it is textual unless a caller parses it first.
     */
    private String sequence;
    /**
     * The array is stored and returned by reference, so changes a caller makes after
     * setAlbumIdList, or to the array from getAlbumIdList, show up in this object too.
     */
    private String[] albumIdList;
    private String artist;
    /**
     * Kept alongside the other fields; nothing here derives one from the other.
     */
    private String originalText;

    public String[] getAlbumIdList() {
        return albumIdList;
    }

    public String getAppName() {
        return appName;
    }

    public String getArtist() {
        return artist;
    }

    public String getCommand() {
        return command;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSequence() {
        return sequence;
    }

    public String getVoiceCategory() {
        return voiceCategory;
    }

    public String getVoiceLabel() {
        return voiceLabel;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setAlbumIdList(String[] albumIdList) {
        this.albumIdList = albumIdList;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setVoiceCategory(String voiceCategory) {
        this.voiceCategory = voiceCategory;
    }

    public void setVoiceLabel(String voiceLabel) {
        this.voiceLabel = voiceLabel;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
