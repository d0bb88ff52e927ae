/*
 * Singleton front end that passes speech requests to the AutoTtsEngine singleton and registers
 * itself as that engine's listener through initTts. Callers attach TtsCallback objects when they
 * speak. Start, done and error events from the engine fan out to every registered callback under
 * mTtsLock. Callbacks are not removed after their utterance ends; they stay until clearCallbacks
 * runs. An engine error reaches callbacks as a done event.
 */
package app.melvenix;

import android.text.TextUtils;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.hihonor.auto.voice.tts.MelveNixListener;

import java.util.ArrayList;
import java.util.List;

public class MelveNixManager implements MelveNixListener {
    public static MelveNixManager sInstance;
    public final Object mTtsLock = new Object();
    /**
     * Guarded by mTtsLock: the speak methods write it, and engine events read it.
     */
    public List<TtsCallback> callbacks = new ArrayList<>(1);

    public static synchronized MelveNixManager getInstance() {
        if (sInstance == null) {
            sInstance = new MelveNixManager();
        }
        return sInstance;
    }

    public void initTts() {
        AutoTtsEngine.getInstance().initWithListener(this);
    }

    public boolean isSpeaking() {
        return AutoTtsEngine.getInstance().isSpeaking();
    }

    public void shutdownTts() {
        AutoTtsEngine.getInstance().shutdown();
    }

    public void stopSpeak() {
        AutoTtsEngine.getInstance().stopSpeak();
    }

    public void speak(String msg) {
        // Empty or null text is dropped before it reaches the engine; the null qaId lets the
        // engine generate an id.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        AutoTtsEngine.getInstance().speak(msg, null);
    }

    public void speakWithCallback(String msg, TtsCallback callback) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The callback is registered after speak has been called, and contains uses equals to skip
        // duplicates.
        AutoTtsEngine.getInstance().speak(msg, null);
        synchronized (mTtsLock) {
            if (callback != null) {
                LogUtil.logInfoLazy(() -> getRegisterMessage(callback));
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    public void speakWithQa(String msg, TtsCallback callback, String qaId) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // qaId becomes the utterance id, and that id comes back through onDone2.
        AutoTtsEngine.getInstance().speak(msg, qaId);
        synchronized (mTtsLock) {
            if (callback != null) {
                LogUtil.logInfoLazy(() -> getRegisterQaMessage(callback));
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    /**
     * 播报，并在播报完成后按isEnd处理当前会话
     *
     * @param message TTS播报内容
     * @param isEnd   播报完TTS后，TTS是退出当前会话还是主动拾取：true-退出当前会话；false-主动拾取
     */
    public void speakAndResume(String message, boolean isEnd) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AutoTtsEngine.getInstance().speak(message, null);

        // Captures isEnd. A new instance is added on every call, with no duplicate check, and it
        // stays registered until clearCallbacks runs.
        class ResumeStaticCallback extends TtsCallback {
            @Override
            public void onDone2(String id) {
                if (isEnd) {
                    VoiceStateMachine.getInstance().end();
                } else {
                    VoiceStateMachine.getInstance().waitRadio();
                }
            }
        }
        synchronized (mTtsLock) {
            callbacks.add(new ResumeStaticCallback());
        }
    }

    @Override
    public void onStart() {
        notifyStart();
    }

    @Override
    public void onDone(String id) {
        notifyDone(id);
    }

    @Override
    public void onError(String id) {
        // Reported as done so that waiting callbacks still run their completion step.
        LogUtil.logInfoLazy(() -> getSpeakErrorMessage());
        notifyDone(id);
    }

    public final void notifyStart() {
        synchronized (mTtsLock) {
            // Callbacks run while mTtsLock is held, so registration and clearing from other
            // threads wait until every callback has returned.
            for (TtsCallback callback : callbacks) {
                callback.onStart2();
            }
        }
    }

    public final void notifyDone(String id) {
        synchronized (mTtsLock) {
            for (TtsCallback callback : callbacks) {
                callback.onDone2(id);
            }
        }
    }

    public void clearCallbacks() {
        synchronized (mTtsLock) {
            callbacks.clear();
        }
    }

    /**
     * Base class whose hooks do nothing; subclasses override only the hooks they need.
     */
    public static class TtsCallback {
        public void onStart2() {
            // do nothing
        }

        public void onDone2(String id) {
            // do nothing
        }
    }

    public static String getRegisterMessage(TtsCallback callback) {
        return "MelveNixManager Register tts listener. " + callback;
    }

    public static String getRegisterQaMessage(TtsCallback callback) {
        return "MelveNixManager Register qa tts listener. " + callback;
    }

    public static String getSpeakErrorMessage() {
        return "MelveNixManager tts speak error.";
    }
}
