/*
 * Holds one process-wide list of voice state listeners and forwards each state value to every
 * registered listener.
 */
package voice.state;

import com.hihonor.autoservice.service.voice.VoiceStateChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceStateNotifier {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile VoiceStateNotifier instance;
    /**
     * Copy-on-write lets dispatch iterate over a snapshot, so a listener that adds or removes
     * listeners during its callback does not cause ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<VoiceStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static VoiceStateNotifier getInstance() {
        if (instance == null) {
            synchronized (VoiceStateNotifier.class) {
                if (instance == null) {
                    instance = new VoiceStateNotifier();
                }
            }
        }
        return instance;
    }

    public void dispatchVoiceState(int voiceState) {
        for (VoiceStateChangeListener listener : listeners) {
            // Callbacks run on the caller's thread in registration order; an exception from one
            // listener stops the rest.
            listener.onVoiceStateChange(voiceState);
        }
    }

    public void addListener(VoiceStateChangeListener listener) {
        // Skips a listener that is already registered, so a repeated add does not produce
        // duplicate callbacks.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VoiceStateChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
