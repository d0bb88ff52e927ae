/*
 * Abstract base for a text-to-speech engine. Subclasses supply the engine lifecycle: bind,
 * prepare, speak, cancel and destroy. The base keeps two settings read by initEngine, the
 * audio-focus flag and the stream type. Its event helpers post listener calls onto
 * AbilityConnectorThread.TtsCallback.THREAD instead of running them on the caller's thread. The
 * finish and error paths also give back audio focus, so focus taken with requestAudioFocus is
 * released when an utterance ends or fails, and all focus calls do nothing while the flag is off.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.tts;

import android.content.Intent;
import android.media.AudioManager;

import com.dorbebex.hiassistant.platform.base.util.AbilityConnectorThread;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.HeadsetScoManager;
import com.dorbebex.hiassistant.platform.base.util.IALog;

public abstract class BaseTtsAbility {
    /**
     * Boolean extra key read by initEngine; it is package-private, unlike the other constants.
     */
    static final String IS_NEED_AUDIO_FOCUS = "isNeedAudioFocus";
    private static final String TAG = "BaseTtsAbility";

    private static final int STREAM_TTS = 9;
    /**
     * Starts as STREAM_TTS and is replaced only when initEngine gets a non-null param;
     * getStreamType exposes it.
     */
    private int streamType = STREAM_TTS;
    /**
     * When false, requestAudioFocus and abandonAudioFocus both return without touching the
     * AudioManager.
     */
    private boolean isNeedAudioFocus = true;

    public abstract void cancel();

    public abstract void destroy();

    public abstract boolean isSpeaking();

    /**
     * 检查TTS ABILITY是否与service建立连接
     *
     * @return true：已建立连接 false:未建立连接
     */
    public abstract boolean isTtsBind();

    /**
     * 准备或重新准备
     */
    public abstract void prepare();

    /**
     * 重新尝试注册
     */
    public abstract void reBindTtsService();

    public abstract void textToSpeak(String text, String utteranceId, Intent ttsParam);

    public void abandonAudioFocus(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
        IALog.debug(TAG, "abandonAudioFocus()");
        if (audioManager != null && isNeedAudioFocus) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    public String getLanguage(Intent ttsParam) {
        // Returns an empty string for a null intent, but null when a non-null intent has no
        // language extra.
        return (ttsParam == null) ? "" : ttsParam.getStringExtra("language");
    }

    /**
     * get stream type
     *
     * @return stream type
     */
    public int getStreamType() {
        return streamType;
    }

    /**
     * get tts mode
     *
     * @param intent tts param
     * @return ttsMode
     */
    public int getTtsMode(Intent intent) {
        // The default comes from the device region: 0 when DeviceUtil.isOversea() is true,
        // otherwise 1. An int extra named ttsMode overrides it, so a non-oversea device given
        // ttsMode=0 yields 0.
        int ttsMode = DeviceUtil.isOversea() ? 0 : 1;
        if (intent != null && intent.getExtras() != null) {
            ttsMode = intent.getExtras().getInt("ttsMode", ttsMode);
        }
        IALog.info(TAG, "ttsMode is " + ttsMode);
        return ttsMode;
    }

    public void initEngine(Intent param) {
        // A null param keeps the current settings. A non-null one resets both, with missing extras
        // falling back to true and STREAM_TTS, so a later call without extras undoes earlier
        // values.
        if (param != null) {
            isNeedAudioFocus = param.getBooleanExtra(IS_NEED_AUDIO_FOCUS, true);
            IALog.info(TAG, "isNeedAudioFocus : " + isNeedAudioFocus);
            streamType = param.getIntExtra("streamType", STREAM_TTS);
        }
    }

    public void onError(TtsListenerInterface ttsListener, String utteranceId, String errorMessage,
            AudioManager audioManager, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        // Reports the fixed error code 2 with the engine's message on the callback thread, then
        // gives back audio focus even when no listener is set.
        AbilityConnectorThread.TtsCallback.THREAD.post(() -> {
            IALog.info(TAG, "enter onError");
            if (ttsListener != null) {
                ttsListener.onTtsError(2, errorMessage, utteranceId);
            }
            abandonAudioFocus(audioManager, audioFocusChangeListener);
        });
    }

    public void onSpeechFinish(String utteranceId, TtsListenerInterface ttsListener, final AudioManager audioManager,
            final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        // Completion is delayed by 400 ms while a Bluetooth headset is connected and is posted
        // with a 0 ms delay otherwise.
        int blueToothDelayTime = 0;
        if (HeadsetScoManager.getInstance().isBluetoothConnected()) {
            IALog.info(TAG, "blueToothConnected");
            blueToothDelayTime = 400;
        }
        postSpeechFinish(utteranceId, ttsListener, audioManager, audioFocusChangeListener, blueToothDelayTime);
    }

    public void onSpeechProgressChanged(String utteranceId, int progress, TtsListenerInterface ttsListener) {
        // Progress is forwarded on the callback thread; with a null listener the posted task does
        // nothing.
        AbilityConnectorThread.TtsCallback.THREAD.post(() -> {
            if (ttsListener != null) {
                ttsListener.onTtsProgressChanged(utteranceId, progress);
            }
        });
    }

    public void onSpeechStart(final String utteranceId, TtsListenerInterface ttsListener) {
        // Start is posted rather than delivered inline, so the listener runs on the callback
        // thread and not on the engine's calling thread.
        AbilityConnectorThread.TtsCallback.THREAD.post(() -> {
            IALog.info(TAG, "enter onSpeechStart utteranceId " + utteranceId);
            if (ttsListener != null) {
                ttsListener.onTtsStart(utteranceId);
            }
        });
    }

    public void requestAudioFocus(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
        if (audioManager != null && isNeedAudioFocus) {
            // Picks the focus stream by whether music is playing: STREAM_MUSIC if so,
            // STREAM_SYSTEM otherwise, both with transient gain; the request result is only logged
            // and not returned.
            if (audioManager.isMusicActive()) {
                IALog.debug(TAG, "requestAudioFocus, stream music = " + audioManager
                        .requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
            } else {
                IALog.debug(TAG, "requestAudioFocus, stream system = " + audioManager
                        .requestAudioFocus(listener, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
            }
        }
    }

    private void postSpeechFinish(String utteranceId, TtsListenerInterface ttsListener, final AudioManager audioManager,
            final AudioManager.OnAudioFocusChangeListener listener, int blueToothDelayTime) {
        // Listener notification and focus release run together after blueToothDelayTime ms on the
        // callback thread, notification first.
        AbilityConnectorThread.TtsCallback.THREAD.postDelayed(() -> {
            IALog.info(TAG, "onSpeechFinish utteranceId " + utteranceId);
            if (ttsListener != null) {
                IALog.debug(TAG, "[onSpeechFinish] call mListener.onTtsComplete()");
                ttsListener.onTtsComplete(utteranceId);
            }
            abandonAudioFocus(audioManager, listener);
        }, blueToothDelayTime);
    }

}
