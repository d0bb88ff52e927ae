/*
 * Mutable holder for one Wi-Fi connection snapshot: SSID, BSSID, a connected flag and the platform
 * WifiInfo, each set through unchecked setters.
 */
package app.devicemgr;

import android.net.wifi.WifiInfo;

public class WifiConnectInfo {

    public String ssid;

    /**
     * Has a setter but no getter, so callers read it through the public field.
     */
    public String bssid;

    public boolean connected;

    public WifiInfo wifiInfo;

    public String getSsid() {
        return ssid;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }
}
