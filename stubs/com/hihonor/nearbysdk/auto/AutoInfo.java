// Stand-in for the maker's nearby-connection SDK car description AutoInfo, which can't be had here.
package com.hihonor.nearbysdk.auto;

import android.hardware.usb.UsbAccessory;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.nearbysdk.LinkAutoAdapter;

/**
 * A car as the nearby service and the app exchange it. The short names read: a() the connect
 * type, b() the protocol type, c() the Bluetooth MAC, d() the Bluetooth name, e() the udid, f()
 * the device name, g() the category, h() whether it has a PIN, i() whether it connects on its
 * own, j() and k() the box address and serial, l() the USB accessory, m() the Wi-Fi MAC and n()
 * whether it supports the projection protocol.
 */
public class AutoInfo implements Parcelable {
    public static final Parcelable.Creator<AutoInfo> CREATOR = new Parcelable.Creator<AutoInfo>() {
        @Override
        public AutoInfo createFromParcel(Parcel in) {
            return new AutoInfo(in);
        }

        @Override
        public AutoInfo[] newArray(int size) {
            return new AutoInfo[size];
        }
    };

    private final String btMac;

    private final String btName;

    private final String udid;

    private final String wifiMac;

    private final LinkAutoAdapter.AutoProtocolType protocolType;

    private LinkAutoAdapter.AutoConnectType connectType;

    private final boolean hasPin;

    private final String deviceName;

    private int category;

    private boolean autoConnectable;

    private String boxBtAddr;

    private String boxSerial;

    private UsbAccessory usbAccessory;

    private boolean supportProjection;

    private String icceInfo;

    public AutoInfo(String btMac, String btName, String udid, String wifiMac,
            LinkAutoAdapter.AutoProtocolType protocolType, LinkAutoAdapter.AutoConnectType connectType,
            boolean hasPin, String deviceName) {
        this.btMac = btMac;
        this.btName = btName;
        this.udid = udid;
        this.wifiMac = wifiMac;
        this.protocolType = protocolType;
        this.connectType = connectType;
        this.hasPin = hasPin;
        this.deviceName = deviceName;
    }

    protected AutoInfo(Parcel in) {
        btMac = in.readString();
        btName = in.readString();
        udid = in.readString();
        wifiMac = in.readString();
        int protocol = in.readInt();
        protocolType = protocol < 0 ? null : LinkAutoAdapter.AutoProtocolType.fromNumber(protocol);
        int connect = in.readInt();
        connectType = connect < 0 ? null : LinkAutoAdapter.AutoConnectType.fromNumber(connect);
        hasPin = in.readInt() != 0;
        deviceName = in.readString();
        category = in.readInt();
        autoConnectable = in.readInt() != 0;
        boxBtAddr = in.readString();
        boxSerial = in.readString();
        usbAccessory = in.readParcelable(UsbAccessory.class.getClassLoader());
        supportProjection = in.readInt() != 0;
        icceInfo = in.readString();
    }

    public LinkAutoAdapter.AutoConnectType getConnectType() {
        return connectType;
    }

    public LinkAutoAdapter.AutoProtocolType getProtocolType() {
        return protocolType;
    }

    public LinkAutoAdapter.AutoConnectType a() {
        return connectType;
    }

    public LinkAutoAdapter.AutoProtocolType b() {
        return protocolType;
    }

    public String c() {
        return btMac;
    }

    public String d() {
        return btName;
    }

    public String e() {
        return udid;
    }

    public String f() {
        return deviceName;
    }

    public int g() {
        return category;
    }

    public boolean h() {
        return hasPin;
    }

    public boolean i() {
        return autoConnectable;
    }

    public String j() {
        return boxBtAddr;
    }

    public String k() {
        return boxSerial;
    }

    public UsbAccessory l() {
        return usbAccessory;
    }

    public String m() {
        return wifiMac;
    }

    public boolean n() {
        return supportProjection;
    }

    public void o(LinkAutoAdapter.AutoConnectType connectType) {
        this.connectType = connectType;
    }

    public void u(String icceInfo) {
        this.icceInfo = icceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(btMac);
        dest.writeString(btName);
        dest.writeString(udid);
        dest.writeString(wifiMac);
        dest.writeInt(protocolType == null ? -1 : protocolType.toNumber());
        dest.writeInt(connectType == null ? -1 : connectType.toNumber());
        dest.writeInt(hasPin ? 1 : 0);
        dest.writeString(deviceName);
        dest.writeInt(category);
        dest.writeInt(autoConnectable ? 1 : 0);
        dest.writeString(boxBtAddr);
        dest.writeString(boxSerial);
        dest.writeParcelable(usbAccessory, flags);
        dest.writeInt(supportProjection ? 1 : 0);
        dest.writeString(icceInfo);
    }
}
