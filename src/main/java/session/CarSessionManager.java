package session;

import com.hihonor.auto.utils.LogUtil;

/**
 * The car UI session: it begins when the car services start and ends when the car UI service is
 * unbound.
 */
public class CarSessionManager {
    private static final String TAG = "CarSessionManager";

    private static volatile CarSessionManager instance;

    private volatile boolean active;

    private volatile long startTime;

    public static CarSessionManager getInstance() {
        if (instance == null) {
            synchronized (CarSessionManager.class) {
                if (instance == null) {
                    instance = new CarSessionManager();
                }
            }
        }
        return instance;
    }

    public void onStart() {
        startTime = System.currentTimeMillis();
        active = true;
        LogUtil.logInfo(TAG, "session start");
    }

    /**
     * Logs how long the session lasted, in milliseconds.
     */
    public void onUnbind() {
        if (!active) {
            LogUtil.logInfo(TAG, "unbind without session");
            return;
        }
        active = false;
        LogUtil.logInfo(TAG, "session end after " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
