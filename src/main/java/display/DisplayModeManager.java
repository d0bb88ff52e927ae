package display;

import com.hihonor.auto.utils.LogUtil;

/**
 * Keeps the display mode the car display was last switched to: 1 for projection, 2 for the
 * extended desktop.
 */
public class DisplayModeManager {
    private static final String TAG = "DisplayModeManager";

    private static final DisplayModeManager INSTANCE = new DisplayModeManager();

    /**
     * 0 until a mode is set.
     */
    private volatile int displayMode = 0;

    private DisplayModeManager() {
    }

    public static DisplayModeManager getInstance() {
        return INSTANCE;
    }

    public void setDisplayMode(int mode) {
        LogUtil.logInfo(TAG, "setDisplayMode " + displayMode + " -> " + mode);
        displayMode = mode;
    }
}
