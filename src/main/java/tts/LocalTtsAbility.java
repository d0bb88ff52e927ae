/*
 * Adapts Android's TextToSpeech engine to the assistant's BaseTtsAbility. The constructor creates
 * the engine and hooks up init and utterance progress callbacks that forward to the supplied
 * listener. textToSpeak copies the intent extras into engine parameters and speaks, replacing any
 * current queue. cancel stops playback, and destroy shuts the engine down.
 */
package tts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.tts.BaseTtsAbility;
import com.dorbebex.hiassistant.voice.abilityconnector.tts.TtsListenerInterface;

import java.util.Optional;

/**
 * Local tts ability
 *
 */
public class LocalTtsAbility extends BaseTtsAbility {
    private static final String TAG = "LocalTtsAbility";

    public Context mContext;

    public TextToSpeech tts;

    public TtsListenerInterface mListener;

    public LocalTtsAbility(Context context, TtsListenerInterface listener) {
        mContext = context;
        mListener = listener;
        // The engine is created here, so tts is non-null for the object's whole life. onInit
        // arrives asynchronously, after the constructor has returned.
        tts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                IALog.info(TAG, "tts prepare onInit");
                // 0: init success
                if (status == 0) {
                    getListener(LocalTtsAbility.this).onInit();
                } else {
                    getListener(LocalTtsAbility.this).onTtsError(1, "init failed", "");
                }

            }
        });

        // Register tts callback
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                IALog.info(TAG, "tts onStart");
                // Each progress callback wraps the listener in an Optional, so a null listener
                // causes events to be dropped silently.
                Optional.ofNullable(getListener(LocalTtsAbility.this))
                        .ifPresent(ttsListenerInterface -> dispatchStart(utteranceId, ttsListenerInterface));
            }

            @Override
            public void onDone(String utteranceId) {
                IALog.info(TAG, "tts onDone");
                Optional.ofNullable(getListener(LocalTtsAbility.this))
                        .ifPresent(ttsListenerInterface -> dispatchDone(utteranceId, ttsListenerInterface));
            }

            @Override
            public void onError(String utteranceId) {
                IALog.info(TAG, "tts onError: " + utteranceId);
                Optional.ofNullable(getListener(LocalTtsAbility.this))
                        .ifPresent(ttsListenerInterface -> dispatchError(utteranceId, ttsListenerInterface));
            }

            private void dispatchStart(String utteranceId, TtsListenerInterface ttsListenerInterface) {
                ttsListenerInterface.onTtsStart(utteranceId);
            }

            private void dispatchDone(String utteranceId, TtsListenerInterface ttsListenerInterface) {
                ttsListenerInterface.onTtsComplete(utteranceId);
            }

            private void dispatchError(String utteranceId, TtsListenerInterface ttsListenerInterface) {
                // Playback errors are reported as code 2, tagged with the failing utterance id.
                ttsListenerInterface.onTtsError(2, "unknown error", utteranceId);
            }
        });
    }

    /**
     * Static accessor that the anonymous callbacks use to read the listener field of their
     * enclosing instance.
     */
    public static TtsListenerInterface getListener(LocalTtsAbility ability) {
        return ability.mListener;
    }

    @Override
    public void prepare() {
        // prepare only logs, so reBindTtsService, which delegates to it, does not recreate the
        // engine.
        IALog.info(TAG, "tts prepare");
    }

    @Override
    public boolean isSpeaking() {
        if (tts != null) {
            return tts.isSpeaking();
        }
        return false;
    }

    @Override
    public void cancel() {
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void textToSpeak(String ttsText, String ttsId, Intent intent) {
        IALog.info(TAG, "tts textToSpeak: " + ttsText);
        if (tts == null) {
            IALog.error(TAG, "tts not initialized");
            return;
        }

        Bundle params = new Bundle();
        // Extras are copied into params, so the removal below affects params only.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                params.putAll(bundle);
            }
        }
        // The recognize_session extra is stripped so it is not passed to the engine along with the
        // other parameters.
        if (params.containsKey("recognize_session")) {
            params.remove("recognize_session");
        }
        IALog.info(TAG, "textToSpeak = " + params);
        // QUEUE_FLUSH discards whatever is playing or queued. ttsId becomes the utteranceId passed
        // to the progress callbacks.
        tts.speak(ttsText, TextToSpeech.QUEUE_FLUSH, params, ttsId);
    }

    @Override
    public void destroy() {
        if (tts != null) {
            // After shutdown the field stays non-null, so isTtsBind still returns true.
            tts.shutdown();
        }
    }

    @Override
    public boolean isTtsBind() {
        // This checks only that the engine object exists; it is true even after a failed init.
        return tts != null;
    }

    @Override
    public void reBindTtsService() {
        prepare();
    }

}
