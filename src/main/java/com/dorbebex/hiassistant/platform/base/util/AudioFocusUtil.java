/*
 * Requests and releases audio focus through AudioManager. requestAudioFocus picks its path by
 * whether music is playing. With music playing, it builds an AudioFocusRequest for transient focus
 * on the music stream; otherwise it uses the older stream-based call on the system stream.
 * abandonAudioFocus builds a fresh request for full focus on the system stream, with the given
 * listener, and passes it to abandonAudioFocusRequest.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.util.Optional;

/**
 * 焦点申请工具
 *
 */
public class AudioFocusUtil {

    private static final String TAG = "AudioFocusUtil";

    private AudioFocusUtil() {
    }

    /**
     * AudioManager identifies the focus holder by its listener, so this newly built request can
     * release focus taken earlier with the same listener, whichever request call took it.
     */
    private static Optional<AudioFocusRequest> getAbandonAudioFocusRequest(
            AudioManager.OnAudioFocusChangeListener audioFocusListener) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                                .build();
        return Optional.of(
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build());
    }

    private static Optional<AudioFocusRequest> getRequestAudioFocus(
            AudioManager.OnAudioFocusChangeListener audioFocusListener) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build();
        // AUDIOFOCUS_GAIN_TRANSIENT asks other players to give way for a short time; because
        // delayed gain is accepted, the request may return AUDIOFOCUS_REQUEST_DELAYED and focus
        // then arrives later through the listener.
        return Optional.of(
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build());
    }

    /**
     * 释放音频焦点
     */
    public static void abandonAudioFocus(AudioManager audioManager,
                                         AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        IALog.debug(TAG, "abandonAudioFocus()");

        if (audioManager == null) {
            IALog.debug(TAG, "audioManager is null");
            return;
        }

        // The listener must not be null here, because the AudioFocusRequest builder throws
        // IllegalArgumentException for a null listener.
        Optional<AudioFocusRequest> audioFocusRequestOptional = getAbandonAudioFocusRequest(
                onAudioFocusChangeListener);

        AudioFocusRequest audioFocusRequest = null;
        if (audioFocusRequestOptional.isPresent()) {
            audioFocusRequest = audioFocusRequestOptional.get();
        }

        if (audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }

    /**
     * 请求音频焦点
     */
    public static void requestAudioFocus(AudioManager audioManager,
                                        AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        if (audioManager == null) {
            IALog.debug(TAG, "audioManager is null");
            return;
        }

        // If either argument is null, the method returns without requesting focus.
        if (onAudioFocusChangeListener == null) {
            IALog.debug(TAG, "audioFocusListener is null");
            return;
        }

        // isMusicActive is true while any app is playing on the music stream.
        if (audioManager.isMusicActive()) {
            Optional<AudioFocusRequest> audioFocusRequestOptional = getRequestAudioFocus(
                    onAudioFocusChangeListener);

            AudioFocusRequest audioFocusRequest = null;
            if (audioFocusRequestOptional.isPresent()) {
                audioFocusRequest = audioFocusRequestOptional.get();
            }
            // Stays AUDIOFOCUS_REQUEST_FAILED only if no request was built; otherwise it holds the
            // AudioManager result, which is only logged.
            int requestAudioFocusResultCode = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            if (audioFocusRequest != null) {
                requestAudioFocusResultCode = audioManager.requestAudioFocus(audioFocusRequest);
            }

            IALog.debug(TAG, "requestAudioFocus, stream music = " +
                    requestAudioFocusResultCode);
        } else {
            // This older call does not accept delayed gain, so the result is granted or failed at
            // once, and the listener receives later focus changes.
            int requestAudioFocusResultCode = audioManager
                    .requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_SYSTEM,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            IALog.debug(TAG, "requestAudioFocus, stream system = " +
                    requestAudioFocusResultCode);
        }
    }
}
