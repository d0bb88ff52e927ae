package honorauto;

import com.hihonor.android.desktop.DesktopServiceManager;
import com.hihonor.auto.utils.LogUtil;

import request.LaunchRequest;

/**
 * Starts the HonorAuto desktop through the system's desktop service, the client of which this is.
 */
public class HonorAutoLauncher {
    private static final String TAG = "HonorAutoLauncher";

    private static volatile HonorAutoLauncher instance;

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
     * Hands the request to the desktop service and its answer to the callback, which may be null.
     */
    public void launch(LaunchRequest request, LaunchCallback callback) {
        if (request == null) {
            LogUtil.logWarn(TAG, "launch: request is null");
            return;
        }
        int result = DesktopServiceManager.launch(request.getLaunchType(), request.getExtras());
        LogUtil.logInfo(TAG, "launch type " + request.getLaunchType() + ", result " + result);
        if (callback != null) {
            callback.onLaunchResult(result);
        }
    }
}
