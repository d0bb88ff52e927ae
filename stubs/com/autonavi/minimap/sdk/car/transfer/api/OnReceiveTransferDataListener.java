// Stand-in for the map app's SDK listener OnReceiveTransferDataListener, which can't be had here (another app's SDK).
package com.autonavi.minimap.sdk.car.transfer.api;

import app.bridge.EvroBexResult;

public interface OnReceiveTransferDataListener {
    void onReceiveTransferData(EvroBexResult result);
}
