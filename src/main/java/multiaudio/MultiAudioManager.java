package multiaudio;

import com.hihonor.auto.utils.Logger;
import com.hihonor.autoservice.framework.device.BaseDevice;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The audio services of an ICCE car that the phone uses at the same time (speaker 4, mic 2,
 * modem 1024), kept for the device they belong to until release.
 */
public class MultiAudioManager {
    private static final String TAG = "MultiAudioManager";

    private final Set<Integer> serviceTypes = new CopyOnWriteArraySet<>();

    private BaseDevice device;

    public MultiAudioManager() {
    }

    public void init(BaseDevice device) {
        this.device = device;
        serviceTypes.clear();
        Logger.info(TAG, "init, device present: " + (device != null));
    }

    public void addServiceType(int serviceType) {
        if (device == null) {
            Logger.warn(TAG, "addServiceType " + serviceType + " without device");
            return;
        }
        serviceTypes.add(serviceType);
    }

    public void release() {
        Logger.info(TAG, "release " + serviceTypes);
        serviceTypes.clear();
        device = null;
    }
}
