package lib.auto.core.carlife.connect;

import com.hihonor.auto.carlifeplus.connect.DeviceFindObserver;
import com.hihonor.autoservice.framework.device.AutoDevice;

/**
 * Told about each car-life device the connect manager finds, with the find state. Registered
 * through CarLifeConnectManager.addBoxListener.
 */
public abstract class BoxDeviceListener implements DeviceFindObserver {
    public abstract void onFindBoxDevice(AutoDevice autoDevice, int state);

    @Override
    public void askUserByFindDevice(AutoDevice autoDevice, int type) {
        onFindBoxDevice(autoDevice, type);
    }
}
