// Stand-in for the maker's device manager SDK OTA listener OTAUpgradeListener, which can't be had here.
package com.hihonor.devicemanager.ota;

public interface OTAUpgradeListener {
    void onOtaStatusChanged(int status);

    void onNewVersionChanged(DeviceVersion version);

    void onMCUNewVersionChanged(DeviceVersion version);

    void onDownloadTimeoutChanged(int timeout);

    void onOtaProgressChanged(int progress);

    void onAutoOtaSwitchChanged(int enable);
}
