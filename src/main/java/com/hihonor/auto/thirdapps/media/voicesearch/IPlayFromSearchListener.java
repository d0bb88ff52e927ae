/*
 * Callback that receives a play-from-search result code, media id and command, plus an
 * IVoiceCommand handle the receiver can call back through.
 */
package com.hihonor.auto.thirdapps.media.voicesearch;

/**
 * IPlayFromSearchListener
 */
public interface IPlayFromSearchListener {
    void onPlayFromSearchCallback(int code, String mediaId, String command, IVoiceCommand callback);
}
