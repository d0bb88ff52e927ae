/*
 * Pairs a device with an integer slot; both fields are public and mutable, and the getters return
 * them as stored.
 */
package device.binding;

import com.hihonor.autoservice.framework.device.BaseDevice;

public class DeviceSlot {

    public BaseDevice device;

    public int slot;

    public DeviceSlot(BaseDevice device, int slot) {
        this.device = device;
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
    public BaseDevice getDevice() {
        return device;
    }
}
