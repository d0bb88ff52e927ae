/*
 * Declares one callback that receives a found AutoDevice and an int type.
 */
package com.hihonor.auto.carlifeplus.connect;

import com.hihonor.autoservice.framework.device.AutoDevice;

public interface DeviceFindObserver {
    void askUserByFindDevice(AutoDevice autoDevice, int type);
}
