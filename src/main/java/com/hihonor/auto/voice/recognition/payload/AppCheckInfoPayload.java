/*
 * Carries a media type string and a player-capability flag as a Payload subclass; the fields are
 * private and are set and read through the getters and setters below, with no checks and with
 * Java's defaults of null and false.
 */
package com.hihonor.auto.voice.recognition.payload;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * AppCheckInfoPayload.
 */
public class AppCheckInfoPayload extends Payload {
    /**
     * mediaType.
     */
    private String mediaType;

    /**
     * playerCapability.
     */
    private boolean playerCapability;

    /**
     * get mediaType.
     *
     * @return mediaType.
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * isPlayerCapability.
     *
     * @return playerCapability.
     */
    public boolean isPlayerCapability() {
        // Stays false until setPlayerCapability is called, so a payload whose setter never ran
        // reports no player capability.
        return playerCapability;
    }

    /**
     * setMediaType.
     *
     * @param mediaType mediaType.
     */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * setPlayerCapability.
     *
     * @param playerCapability playerCapability.
     */
    public void setPlayerCapability(boolean playerCapability) {
        this.playerCapability = playerCapability;
    }
}
