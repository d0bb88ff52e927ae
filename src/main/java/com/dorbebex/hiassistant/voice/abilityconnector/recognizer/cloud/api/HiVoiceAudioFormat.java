/*
 * Holds an audio encoding description as string fields; the constructor pre-fills them and setters
 * replace single values, with no parsing, range check or check that the fields agree with each
 * other.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api;

/**
 * Voice format class, provides the audio encoding format.
 */
public class HiVoiceAudioFormat {
    private String bitRate;
    private String channel;
    private String compress;
    private String format;
    private String packageCycle;
    /**
     * The only field the constructor leaves unset, so getReserved returns null until setReserved
     * is called.
     */
    private String reserved;
    private String sampleRate;

    /**
     * Every default is a string, so callers that compare or compute with values such as "16000" or
     * "20" must parse them, and a setter may later store text that is not a number at all.
     */
    public HiVoiceAudioFormat() {
        this.compress = "opus";
        this.sampleRate = "16000";
        this.bitRate = "16";
        this.channel = "1";
        this.format = "pcm";
        this.packageCycle = "20";
    }

    public String getBitRate() {
        return this.bitRate;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCompress() {
        return this.compress;
    }

    public String getFormat() {
        return this.format;
    }

    public String getPackageCycle() {
        return this.packageCycle;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getSampleRate() {
        return this.sampleRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPackageCycle(String packageCycle) {
        this.packageCycle = packageCycle;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }
}
