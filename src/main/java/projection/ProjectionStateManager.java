package projection;

import com.hihonor.auto.utils.LogUtil;

/**
 * State of the projection to the car: whether it runs, with which protocol, and whether the car
 * UI has been set up.
 */
public class ProjectionStateManager {
    private static final String TAG = "ProjectionStateManager";

    private static volatile ProjectionStateManager instance;

    private volatile boolean projecting;

    private volatile int protocolType;

    private volatile boolean uiReady;

    public static ProjectionStateManager getInstance() {
        if (instance == null) {
            synchronized (ProjectionStateManager.class) {
                if (instance == null) {
                    instance = new ProjectionStateManager();
                }
            }
        }
        return instance;
    }

    public void onProjectionStart(int protocolType) {
        LogUtil.logInfo(TAG, "onProjectionStart protocol " + protocolType);
        this.protocolType = protocolType;
        this.uiReady = false;
        this.projecting = true;
    }

    public void notifyUiReady() {
        LogUtil.logInfo(TAG, "notifyUiReady, projecting " + projecting);
        uiReady = projecting;
    }

    public void onProjectionStop() {
        LogUtil.logInfo(TAG, "onProjectionStop protocol " + protocolType);
        projecting = false;
        uiReady = false;
    }
}
