/*
 * Tracks the voice interaction state as a singleton with four state objects, one per
 * VoiceStateEnum value, each an AbsVoiceState that overrides only the events it accepts. The
 * public event methods forward to currentState. An accepting state calls setCurrentState with its
 * successor and then an on* hook, and any other event does nothing. setCurrentState updates the
 * field at once and posts listener notification to the main handler, while lock guards the
 * listener list.
 */
package com.hihonor.auto.voice.state;

import com.hihonor.auto.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class VoiceStateMachine {
    public static VoiceStateMachine instance;
    public List<VoiceStateListener> listeners = new ArrayList();
    public final Object lock = new Object();
    /**
     * Idle accepts only wakeup, which moves to waiting. For example, speak() from IDLE is ignored,
     * while wakeup followed by speak ends in LISTENING.
     */
    public final AbsVoiceState idleState = new AbsVoiceState() {

        @Override
        public void wakeup() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.waitingState);
            VoiceStateMachine.this.onWakeup();
        }

        @Override
        public VoiceStateEnum getState() {
            return VoiceStateEnum.IDLE;
        }
    };
    /**
     * Listening accepts command (to thinking), waitRadio (back to waiting) and end (to idle).
     */
    public final AbsVoiceState listeningState = new AbsVoiceState() {

        @Override
        public void command() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.thinkingState);
            VoiceStateMachine.this.onCommand();
        }

        @Override
        public VoiceStateEnum getState() {
            return VoiceStateEnum.LISTENING;
        }

        @Override
        public void waitRadio() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.waitingState);
            VoiceStateMachine.this.onWaitRadio();
        }

        @Override
        public void end() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.idleState);
            VoiceStateMachine.this.onEnd();
        }
    };
    /**
     * Thinking accepts only waitRadio and end, so a further command from THINKING does nothing.
     */
    public final AbsVoiceState thinkingState = new AbsVoiceState() {

        @Override
        public void waitRadio() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.waitingState);
            VoiceStateMachine.this.onWaitRadio();
        }

        @Override
        public VoiceStateEnum getState() {
            return VoiceStateEnum.THINKING;
        }

        @Override
        public void end() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.idleState);
            VoiceStateMachine.this.onEnd();
        }
    };
    /**
     * Waiting accepts speak (to listening) and end. Its wakeup override is empty, so a repeated
     * wakeup neither restarts the wait nor notifies listeners.
     */
    public final AbsVoiceState waitingState = new AbsVoiceState() {

        @Override
        public void wakeup() {
        }

        @Override
        public VoiceStateEnum getState() {
            return VoiceStateEnum.WAITING;
        }

        @Override
        public void speak() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.listeningState);
            VoiceStateMachine.this.onSpeak();
        }

        @Override
        public void end() {
            VoiceStateMachine.this.setCurrentState(VoiceStateMachine.this.idleState);
            VoiceStateMachine.this.onEnd();
        }
    };
    /**
     * Must stay below the state fields: initialisers run in textual order, so declaring it earlier
     * would copy a still-null idleState.
     */
    public AbsVoiceState currentState = this.idleState;

    public interface VoiceStateListener {
        void onStateChange(VoiceStateEnum state);
    }

    /**
     * Creates the instance on first call. Because the method is synchronized, concurrent first
     * calls through it yield one instance.
     */
    public static synchronized VoiceStateMachine getInstance() {
        if (instance == null) {
            instance = new VoiceStateMachine();
        }
        return instance;
    }

    /**
     * These hooks run right after the matching transition. Their bodies are empty and final, so
     * they cannot be overridden.
     */
    public final void onWakeup() {
    }

    public final void onSpeak() {
    }

    public final void onCommand() {
    }

    public final void onEnd() {
    }

    public final void onWaitRadio() {
    }

    // Listeners are notified on the main handler
    public final void setCurrentState(final AbsVoiceState newState) {
        // Assigned synchronously, so getState reports the new state at once, before listeners hear
        // of it. The lambda captures newState, so each posted notification reports the state it
        // was posted for, even after later transitions.
        this.currentState = newState;
        AppExecutors.getInstance().getMainHandler().post(() -> notifyListeners(newState));
    }

    private void notifyListeners(AbsVoiceState newState) {
        // The lock is reentrant and iteration runs over a copy, so a listener may add or remove a
        // listener inside onStateChange; the change takes effect from the next notification.
        synchronized (this.lock) {
            for (VoiceStateListener listener : new ArrayList<>(this.listeners)) {
                // Listeners receive the enum from getState, not the state object. Holding lock
                // here makes add or remove calls from other threads wait until this round ends.
                listener.onStateChange(newState.getState());
            }
        }
    }

    public void addStateListener(VoiceStateListener listener) {
        if (listener != null) {
            synchronized (this.lock) {
                // Null listeners and duplicates (by equals) are ignored, so each listener is
                // notified once per change.
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    public void removeStateListener(VoiceStateListener listener) {
        if (listener != null) {
            synchronized (this.lock) {
                if (this.listeners.contains(listener)) {
                    this.listeners.remove(listener);
                }
            }
        }
    }

    public void wakeup() {
        this.currentState.wakeup();
    }

    public void waitRadio() {
        this.currentState.waitRadio();
    }

    public void speak() {
        this.currentState.speak();
    }

    public void command() {
        this.currentState.command();
    }

    public void end() {
        this.currentState.end();
    }

    public VoiceStateEnum getState() {
        return this.currentState.getState();
    }

    /**
     * Assigns idle directly rather than through setCurrentState, so no hook runs and listeners get
     * no notification. A listener that last saw LISTENING is not told of the return to IDLE.
     */
    public void reset() {
        this.currentState = this.idleState;
    }
}
