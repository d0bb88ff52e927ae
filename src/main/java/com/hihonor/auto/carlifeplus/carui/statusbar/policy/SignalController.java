package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import com.hihonor.auto.utils.LogUtils;

import java.util.BitSet;
import java.util.Objects;

/**
 * Keeps the current and the last notified state of one signal source (a SIM) and notifies the
 * callbacks when the current state differs from the last one.
 *
 * @param <T> state type
 * @param <I> icon group type
 */
public abstract class SignalController<T extends SignalController.State, I extends SignalController.IconGroup> {
    private static final String TAG = "SignalController ";

    public final String mTag;

    public final T mCurrentState;

    protected final T mLastState;

    protected final int mTransportType;

    protected final CallbackHandler mCallbackHandler;

    protected final NetworkControllerManager mNetworkController;

    public SignalController(String tag, int transportType, CallbackHandler callbackHandler,
            NetworkControllerManager networkController) {
        mTag = TAG + tag;
        mTransportType = transportType;
        mCallbackHandler = callbackHandler;
        mNetworkController = networkController;
        mCurrentState = cleanState();
        mLastState = cleanState();
    }

    /**
     * A new state with default values.
     *
     * @return the state
     */
    public abstract T cleanState();

    /**
     * Sends the current state to one callback.
     *
     * @param signalCallback the callback
     */
    public abstract void notifyListeners(NetworkController.SignalCallback signalCallback);

    /**
     * Updates the state from the transports that are present and connected.
     *
     * @param transports transports present
     * @param connectedTransports transports with a validated connection
     */
    public abstract void updateConnectivity(BitSet transports, BitSet connectedTransports);

    public T getState() {
        return mCurrentState;
    }

    public T getlastState() {
        return mLastState;
    }

    /**
     * Whether the current state differs from the last notified one.
     *
     * @return true if it differs
     */
    public boolean isDirty() {
        return !mLastState.equals(mCurrentState);
    }

    /**
     * Notifies the callbacks only when the state changed since the last notification.
     */
    public void notifyListenersIfNecessary() {
        if (isDirty()) {
            saveLastState();
            notifyListeners();
        }
    }

    /**
     * Notifies the callbacks whether or not the state changed.
     */
    public void notifyListenersForce() {
        saveLastState();
        notifyListeners();
    }

    /**
     * Sends the current state to the callbacks of the callback handler.
     */
    public void notifyListeners() {
        if (mCallbackHandler == null) {
            LogUtils.logWarn(mTag, "notifyListeners, callback handler is null");
            return;
        }
        notifyListeners(mCallbackHandler);
    }

    /**
     * The signal icon of the current state: the strength icon while connected, the no-signal icon
     * while only enabled, 0 otherwise.
     *
     * @return drawable id or 0
     */
    public int getCurrentIconId() {
        IconGroup iconGroup = mCurrentState.getIconGroup();
        if (iconGroup == null) {
            return 0;
        }
        if (mCurrentState.isConnected()) {
            return iconGroup.getSbIcon(mCurrentState.getInetCondition(), mCurrentState.getLevel());
        }
        if (mCurrentState.isEnabled()) {
            return iconGroup.getSbNullState();
        }
        return 0;
    }

    private void saveLastState() {
        mLastState.copyFrom(mCurrentState);
    }

    /**
     * A named set of signal icons: rows by connection quality (inet condition), columns by level.
     */
    public static class IconGroup {
        private final String mName;

        private final int[][] mSbIcons;

        private final int mSbNullState;

        public IconGroup(String name, int[][] sbIcons, int sbNullState) {
            mName = name;
            mSbIcons = sbIcons;
            mSbNullState = sbNullState;
        }

        public String getName() {
            return mName;
        }

        public int getSbNullState() {
            return mSbNullState;
        }

        /**
         * Out-of-range values are clamped to the table.
         *
         * @param inetCondition row
         * @param level column
         * @return drawable id, 0 for an empty table
         */
        public int getSbIcon(int inetCondition, int level) {
            if (mSbIcons == null || mSbIcons.length == 0) {
                return 0;
            }
            int[] row = mSbIcons[Math.max(0, Math.min(inetCondition, mSbIcons.length - 1))];
            if (row == null || row.length == 0) {
                return 0;
            }
            return row[Math.max(0, Math.min(level, row.length - 1))];
        }

        @Override
        public String toString() {
            return "IconGroup(" + mName + ")";
        }
    }

    /**
     * The base state of a signal source.
     */
    public static class State {
        public boolean enabled;

        public boolean connected;

        public int level;

        public int inetCondition;

        public IconGroup iconGroup;

        public State() {
        }

        /**
         * Copies the fields of another state into this one.
         *
         * @param state source, ignored when null
         */
        public void copyFrom(State state) {
            if (state == null) {
                return;
            }
            this.enabled = state.enabled;
            this.connected = state.connected;
            this.level = state.level;
            this.inetCondition = state.inetCondition;
            this.iconGroup = state.iconGroup;
        }

        /**
         * Puts this state back to the values of the given one.
         *
         * @param state the state to restore
         */
        public void restoreState(State state) {
            copyFrom(state);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getInetCondition() {
            return inetCondition;
        }

        public void setInetCondition(int inetCondition) {
            this.inetCondition = inetCondition;
        }

        public IconGroup getIconGroup() {
            return iconGroup;
        }

        public void setIconGroup(IconGroup iconGroup) {
            this.iconGroup = iconGroup;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || object.getClass() != getClass()) {
                return false;
            }
            State state = (State) object;
            return state.enabled == enabled && state.connected == connected && state.level == level
                    && state.inetCondition == inetCondition && state.iconGroup == iconGroup;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, connected, level, inetCondition, iconGroup);
        }

        @Override
        public String toString() {
            return "State{enabled=" + enabled + ", connected=" + connected + ", level=" + level
                    + ", inetCondition=" + inetCondition + ", iconGroup=" + iconGroup + "}";
        }
    }
}
