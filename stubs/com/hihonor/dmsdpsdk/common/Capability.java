// Stand-in for the maker's distributed device (DMSDP) SDK enum Capability, which can't be had here.
package com.hihonor.dmsdpsdk.common;

/**
 * A virtual device capability. Each has the service type bit its DvService reports and the
 * profile name sent in requests.
 */
public enum Capability {
    CAMERA(1, "camera"),
    MIC(2, "mic"),
    SPEAKER(4, "speaker"),
    DISPLAY(8, "display"),
    VIRTUALMODEM(1024, "virtualmodem");

    final int serviceType;

    private final String profileDesc;

    Capability(int serviceType, String profileDesc) {
        this.serviceType = serviceType;
        this.profileDesc = profileDesc;
    }

    public String getProfileDesc() {
        return profileDesc;
    }
}
