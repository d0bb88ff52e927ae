package honorauto;

import com.hihonor.auto.utils.LogUtil;

import request.LaunchRequest;

/**
 * Starts the HonorAuto desktop through the system's desktop service. That service is part of the
 * phone's system and is not present here, so every launch is answered as failed; the last
 * request is kept.
 */
public class HonorAutoLauncher {
    private static final String TAG = "HonorAutoLauncher";

    /**
     * Result passed to the callback when no desktop service can take the request.
     */
    public static final int RESULT_SERVICE_UNAVAILABLE = -1;

    private static volatile HonorAutoLauncher instance;

    private volatile LaunchRequest lastRequest;

    /**
     * Told the result of a launch: 0 for started, otherwise an error.
     */
    public interface LaunchCallback {
        void onLaunchResult(int resultCode);
    }

    public static HonorAutoLauncher getInstance() {
        if (instance == null) {
            synchronized (HonorAutoLauncher.class) {
                if (instance == null) {
                    instance = new HonorAutoLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * The callback may be null.
     */
    public void launch(LaunchRequest request, LaunchCallback callback) {
        lastRequest = request;
        if (request == null) {
            LogUtil.logWarn(TAG, "launch: request is null");
        } else {
            LogUtil.logWarn(TAG, "launch type " + request.getLaunchType() + " not started: no desktop service");
        }
        if (callback != null) {
            callback.onLaunchResult(RESULT_SERVICE_UNAVAILABLE);
        }
    }
}
