// Stand-in for the maker's distributed device (DMSDP) SDK service description DvService, which can't be had here.
package com.hihonor.dmsdpsdk.common;

import java.util.HashMap;
import java.util.Map;

public class DvService {
    private final String deviceId;

    private final String serviceId;

    private final Capability capability;

    private final String deviceName;

    private final Map<Integer, Object> properties = new HashMap<>();

    public DvService(String deviceId, String serviceId, Capability capability, String deviceName) {
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.capability = capability;
        this.deviceName = deviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * The service type bit of the capability, 0 when there is none.
     */
    public int getServiceType() {
        return capability == null ? 0 : capability.serviceType;
    }

    public Object getProperties(int key) {
        return properties.get(key);
    }
}
