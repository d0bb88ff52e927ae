// Stand-in for the map app's SDK listener OnAMapServiceStateChangedListener, which can't be had here (another app's SDK).
package com.autonavi.minimap.sdk.base.connector;

public interface OnAMapServiceStateChangedListener {
    void onServiceBind();

    void onServiceUnBind();

    void onServiceBindAuthError();
}
