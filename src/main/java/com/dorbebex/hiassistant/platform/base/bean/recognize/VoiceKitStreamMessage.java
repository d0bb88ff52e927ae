/*
 * Pairs a provider string with a streamed message string. Both are set and read through plain
 * accessors, with no checks on either value.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

public class VoiceKitStreamMessage {

    private String provider;

    private String streamMsg;

    public String getProvider() {
        return provider;
    }

    public String getStreamMsg() {
        return streamMsg;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setStreamMsg(String streamMsg) {
        this.streamMsg = streamMsg;
    }
}
