package projection;

import app.accessibility.CarAccessibilityAdapter;
import app.voice2.HonorAutoVoiceManager;

import com.hihonor.auto.utils.LogUtil;

/**
 * State of the projection to the car: whether it runs, with which protocol, and whether the car
 * UI has been set up. The voice session starts with the projection, its car windows and the focus
 * cover once the car UI is ready, and all of them are released when the projection stops.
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
        HonorAutoVoiceManager.getInstance().initSession(protocolType);
    }

    public void notifyUiReady() {
        LogUtil.logInfo(TAG, "notifyUiReady, projecting " + projecting);
        uiReady = projecting;
        if (uiReady) {
            HonorAutoVoiceManager.getInstance().initFloatWindows();
            CarAccessibilityAdapter.getInstance().init();
        }
    }

    public void onProjectionStop() {
        LogUtil.logInfo(TAG, "onProjectionStop protocol " + protocolType);
        if (projecting) {
            HonorAutoVoiceManager.getInstance().shutdown();
            CarAccessibilityAdapter.getInstance().deInit();
        }
        projecting = false;
        uiReady = false;
    }
}
