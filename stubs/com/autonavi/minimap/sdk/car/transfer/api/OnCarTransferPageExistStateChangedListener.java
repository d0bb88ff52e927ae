// Stand-in for the map app's SDK listener OnCarTransferPageExistStateChangedListener, which can't be had here (another app's SDK).
package com.autonavi.minimap.sdk.car.transfer.api;

public interface OnCarTransferPageExistStateChangedListener {
    void onStateCallback(boolean exist);
}
