/*
 * Picks an audio executor for a connected car and forwards lifecycle and policy calls to it. init
 * chooses the implementation from the device's DEVICE_TYPE detail and initializes it with the same
 * device; execute passes a policy type on; deInit shuts it down and drops it, after which execute
 * only logs. Calls go in the order init, execute, deInit.
 */
package audio;

import android.text.TextUtils;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.mdmp.IAudioExecutor;
import com.hihonor.autoservice.framework.mdmp.impl.AudioDefaultExecutor;
import com.hihonor.autoservice.framework.mdmp.impl.AudioDongleExecutor;
import com.hihonor.autoservice.framework.mdmp.impl.AudioVisionExecutor;

/**
 * audio service controller
 */
public class AudioServiceController {
    private static final String LOG_TAG = "-AudioServiceController ";

    /**
     * Null until init selects one, and again after deInit.
     */
    public IAudioExecutor audioExecutor;

    /**
     * init
     *
     * @param baseDevice baseDevice
     */
    public void init(BaseDevice baseDevice) {
        LogUtils.logInfo(LOG_TAG, "init");
        // For a device that is not an AutoDevice the field keeps whatever executor it held before,
        // and that executor is initialized again.
        selectExecutor(baseDevice);
        if (null == audioExecutor) {
            LogUtils.logWarn(LOG_TAG, "Audio executor init null.");
            return;
        }

        audioExecutor.init(baseDevice);
    }

    /**
     * deInit
     */
    public void deInit() {
        LogUtils.logInfo(LOG_TAG, "deInit");
        if (null == audioExecutor) {
            LogUtils.logWarn(LOG_TAG, "Audio executor deInit null.");
            return;
        }

        audioExecutor.deInit();
        audioExecutor = null;
    }

    /**
     * execute audio policy type
     *
     * @param type type
     */
    public void execute(int type) {
        if (null == audioExecutor) {
            LogUtils.logWarn(LOG_TAG, "Audio executor execute null.");
            return;
        }

        LogUtils.logInfo(LOG_TAG, "execute Audio Policy type= " + type);
        audioExecutor.execute(type);
    }

    public final void selectExecutor(BaseDevice baseDevice) {
        // Also true for null, so a null device returns here.
        if (!(baseDevice instanceof AutoDevice)) {
            LogUtils.logWarn(LOG_TAG, "device is null.");
            return;
        }

        AutoDevice autoDevice = (AutoDevice) baseDevice;
        String carType = autoDevice.getDeviceDetail("DEVICE_TYPE");
        LogUtils.logInfo(LOG_TAG, "car type is: " + carType);
        if (TextUtils.isEmpty(carType)) {
            LogUtils.logInfo(LOG_TAG, "car type is null, default executor.");
            audioExecutor = new AudioDefaultExecutor();
            return;
        }

        // Type "1" or "2" selects the dongle executor, "3" the vision executor, and any other
        // value, such as "4", the default one.
        switch (carType) {
            case "1":
            case "2":
                audioExecutor = new AudioDongleExecutor();
                break;
            case "3":
                audioExecutor = new AudioVisionExecutor();
                break;
            default:
                audioExecutor = new AudioDefaultExecutor();
                break;
        }
    }
}
