// Stand-in for the maker's distributed device (DMSDP) SDK observer IDvDeviceObserver, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

import com.hihonor.dmsdpsdk.DMSDPDevice;
import com.hihonor.dmsdpsdk.common.DvService;

import java.util.Map;

public interface IDvDeviceObserver {
    void onDeviceStateChange(DMSDPDevice device, int state, Map<String, Object> info);

    void onDeviceCapabilityStateChange(DvService service, int state, Map<String, Object> info);
}
