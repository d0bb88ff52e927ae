// Stand-in for the maker's distributed device (DMSDP) SDK configuration constants DMSDPConfig, which can't be had here.
package com.hihonor.dmsdpsdk;

public class DMSDPConfig {
    public enum DeviceOri {
        PORTRAIT,
        AUTOROTATION
    }

    public enum FrameProcessStratgy {
        MAX_SCREEN_FILL
    }

    public enum VirCameraType {
        SWITCH_CAMERA
    }
}
