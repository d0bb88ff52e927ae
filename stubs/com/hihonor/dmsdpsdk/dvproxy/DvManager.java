// Stand-in for the maker's distributed device (DMSDP) SDK manager DvManager, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

import com.hihonor.dmsdpsdk.DMSDPDevice;
import com.hihonor.dmsdpsdk.DataListener;
import com.hihonor.dmsdpsdk.common.Capability;
import com.hihonor.dmsdpsdk.common.DvService;
import com.hihonor.dmsdpsdk.common.ObserverEventType;

import java.util.EnumSet;
import java.util.Map;

/**
 * Virtual device services of a connected car. With no distributed device service here every call
 * fails with a nonzero code.
 */
public class DvManager extends VirtualManager {
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public int subscribe(EnumSet<ObserverEventType> eventTypes, IDvDeviceObserver observer) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int unsubscribe(EnumSet<ObserverEventType> eventTypes, IDvDeviceObserver observer) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int enableVirtualService(DMSDPDevice device, EnumSet<Capability> capabilities, Map<String, Object> info) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int disableVirtualService(DMSDPDevice device, EnumSet<Capability> capabilities) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int updateVirtualDeviceService(DvService service, int action, Map<String, Object> info) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int sendData(DMSDPDevice device, int dataType, byte[] data) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int subscribeDataListener(DMSDPDevice device, int dataType, DataListener listener) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int unsubscribeDataListener(DMSDPDevice device, int dataType) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    /**
     * No engine capabilities are known without the service.
     */
    public String getEngineCapability() {
        return "";
    }
}
