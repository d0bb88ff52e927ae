/*
 * Wraps one Android TextToSpeech instance, reached through getInstance, and forwards its utterance
 * events to a single MelveNixListener. initTts or initWithListener builds the engine
 * asynchronously. speak, stopSpeak and isSpeaking act only after onInit has reported success, so
 * callers must init first and wait for that callback. speak requests audio focus, builds per-call
 * parameters with connection-dependent audio attributes, and reports any result that is not
 * success. A service error seen in onError rebuilds the engine, and shutdown releases the engine
 * and drops the listener.
 */
package app.melvenix;

import android.media.AudioAttributes;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import audiofocus.AudioFocusManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.caraudio.GalderaAudioController;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.voice.tts.MelveNixListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Process-wide text-to-speech engine. Readiness is tracked in the static sInitialized, which only
 * onInit sets true. Every other call made before that is logged and ignored; shutdown still
 * releases a pending engine.
 */
public class AutoTtsEngine {
    /**
     * speak的队列模式参数
     */
    private static final int CATEGORY_TTS = 1;
    /**
     * TTS播报时，设置音量值
     */
    private static final float TTS_VOLUME = 1.0f;
    private static final String TTS_TAG = "AutoTtsEngine";

    /**
     * Created lazily by getInstance; the field is public and static, so every caller sees the same
     * object.
     */
    public static AutoTtsEngine sInstance;
    public MelveNixListener mListener;

    public TextToSpeech tts;

    public static boolean sInitialized = false;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AutoTtsEngine getInstance() {
        if (sInstance == null) {
            sInstance = new AutoTtsEngine();
        }
        return sInstance;
    }

    /**
     * Installed on every engine that initTts creates. Only onStart, onDone and the two-argument
     * onError reach mListener, and each checks it for null because shutdown clears it.
     */
    public UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String idStr) {
            LogUtil.logDebug(TTS_TAG, "onStart" + idStr);
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        public void onDone(String id) {
            LogUtil.logDebug(TTS_TAG, "onDone" + id);
            if (mListener != null) {
                mListener.onDone(id);
            }
        }

        @Override
        public void onAudioAvailable(String id, byte[] audio) {
            LogUtil.logDebug(TTS_TAG, "onAudioAvailable" + id);
        }

        @Override
        public void onError(String id) {
            LogUtil.logDebug(TTS_TAG, "onError" + id);
        }

        @Override
        public void onError(String id, int errorCode) {
            LogUtil.logDebug(TTS_TAG, "onError" + id + ", errorCode:" + errorCode);
            // ERROR_SERVICE means the engine lost the TTS service, so the old engine is shut down
            // and a fresh one is built; sInitialized stays false until the new onInit succeeds.
            if (errorCode == TextToSpeech.ERROR_SERVICE) {
                if (tts != null) {
                    tts.shutdown();
                }
                initTts();
            }
            // The listener hears about every error code, and does so after any rebuild has
            // started.
            if (mListener != null) {
                mListener.onError(id);
            }
        }
    };

    public final void warnNotInitialized() {
        LogUtil.logError(TTS_TAG, "initTtsEngine has not init or init failed.");
    }

    public void initTts() {
        // Cleared before the new engine exists, so calls made while onInit is still pending are
        // rejected instead of reaching an engine that is not ready.
        sInitialized = false;
        tts = new TextToSpeech(GaldeRaManager.getAppContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // onInit runs later, not inside the constructor; a failure is reported together
                // with the current protocol type number.
                if (status == TextToSpeech.SUCCESS) {
                    LogUtil.logDebug(TTS_TAG, "initTtsEngine successfully.");
                    sInitialized = true;
                } else {
                    LogUtil.logDebug(TTS_TAG, "initTtsEngine failed");
                    sInitialized = false;
                    DfxReporter.reportTtsEngineInitError(
                        GaldeRaManager.getInstance().getProtocolTypeNumber(), status);
                }
            }
        });
        // Attached immediately, before onInit, so the listener is in place before any speak call
        // can pass the readiness check.
        tts.setOnUtteranceProgressListener(mProgressListener);
    }

    /**
     * Replaces any previous listener and then builds a new engine; an engine that already exists
     * is not shut down here.
     */
    public void initWithListener(MelveNixListener listener) {
        mListener = listener;
        initTts();
    }

    /**
     * Attributes depend on the connection. ICCE gets a system usage set by reflection plus the
     * speech content type. GaldeRa in multi mode gets a legacy stream type, other GaldeRa sessions
     * get the sonification usage, and with neither connection the builder stays at its defaults.
     */
    public final AudioAttributes.Builder createAudioAttributes() {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        if (GaldeRaManager.isIcceProtocol()) {
            try {
                // Found by reflection. If the method is missing or the call throws, the error is
                // logged and the builder is left without a system usage, but the content type
                // below is still set.
                Method method = AudioAttributes.Builder.class.getDeclaredMethod(
                    "setSystemUsage",
                    int.class);
                // 17: 系统用途 USAGE_CALL_ASSISTANT
                builder = (AudioAttributes.Builder) method.invoke(builder, 17);
            } catch (NoSuchMethodException e) {
                LogUtil.logError(TTS_TAG, "NoSuchMethod , now finish!");
            } catch (IllegalAccessException | InvocationTargetException e) {
                LogUtil.logError(TTS_TAG, "invoke get an exception!");
            }
            builder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
        } else if (GaldeRaManager.isGaldeRaConnected()) {
            if (GalderaAudioController.getInstance().isMultiMode()) {
                // 9: 隐藏的TTS音频流类型
                builder.setLegacyStreamType(9);
            } else {
                builder.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION);
            }
        }
        return builder;
    }

    public void speak(String msg, String qaId) {
        // Both checks are needed: shutdown sets tts to null, and initTts assigns a new tts before
        // its onInit marks it ready.
        if (!sInitialized || tts == null) {
            warnNotInitialized();
            return;
        }

        // Focus is requested before every utterance, even one that the engine then refuses to
        // queue.
        AudioFocusManager.getInstance().requestTtsFocus();

        Bundle ttsParams = new Bundle();

        ttsParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, TTS_VOLUME);
        // Attributes are rebuilt on each call, so the connection state at the moment of speaking
        // decides them.
        ttsParams.putParcelable("audioAttributes", createAudioAttributes().build());

        // An empty or null qaId is replaced with a generated one, so every utterance carries an id
        // that onDone can report.
        if (TextUtils.isEmpty(qaId)) {
            qaId = SystemUtils.generateUniqueId();
        }

        // CATEGORY_TTS is passed as the queue mode; its value 1 equals TextToSpeech.QUEUE_ADD, so
        // the utterance waits behind those already queued.
        int result = tts.speak(msg, CATEGORY_TTS, ttsParams, qaId);
        // This catches only failures to queue; failures during playback arrive later through
        // onError.
        if (result != TextToSpeech.SUCCESS) {
            // 上报播报错误
            DfxReporter.reportTtsSpeakError(
                GaldeRaManager.getInstance().getProtocolTypeNumber(), result);
            return;
        }
    }

    public void stopSpeak() {
        if (!sInitialized || tts == null) {
            warnNotInitialized();
            return;
        }
        LogUtil.logInfo(TTS_TAG, "stopSpeak");
        // Drops both the current utterance and any queued ones.
        tts.stop();
    }

    public void shutdown() {
        // Shuts down any existing engine, ready or not. The listener is cleared too, so
        // initWithListener must run again before further use.
        if (tts == null) {
            warnNotInitialized();
            return;
        }
        tts.shutdown();
        sInitialized = false;
        tts = null;
        mListener = null;
    }

    public boolean isSpeaking() {
        if (!sInitialized || tts == null) {
            warnNotInitialized();
            return false;
        }
        // Returns false both when nothing is playing and when the engine is not ready.
        return tts.isSpeaking();
    }
}
