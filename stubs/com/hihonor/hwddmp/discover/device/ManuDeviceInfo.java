// Stand-in for the maker's distributed device (DDMP) SDK data class ManuDeviceInfo, which can't be had here.
package com.hihonor.hwddmp.discover.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.hwddmp.discover.ConnectAddr;

import java.util.List;

/**
 * A car found by discovery, as the discovery service describes it. The short names the app also
 * calls read the same fields: c() the connect addresses, d() the device id, g() the serial and
 * h() the alias.
 */
public class ManuDeviceInfo implements Parcelable {
    public static final Parcelable.Creator<ManuDeviceInfo> CREATOR = new Parcelable.Creator<ManuDeviceInfo>() {
        @Override
        public ManuDeviceInfo createFromParcel(Parcel in) {
            return new ManuDeviceInfo(in);
        }

        @Override
        public ManuDeviceInfo[] newArray(int size) {
            return new ManuDeviceInfo[size];
        }
    };

    private final String deviceId;

    private final String devIdHash;

    private final String deviceName;

    private final int deviceType;

    private final String model;

    private final String uniqueId;

    private final String serial;

    private final String alias;

    private final List<ConnectAddr> connectAddrs;

    protected ManuDeviceInfo(Parcel in) {
        deviceId = in.readString();
        devIdHash = in.readString();
        deviceName = in.readString();
        deviceType = in.readInt();
        model = in.readString();
        uniqueId = in.readString();
        serial = in.readString();
        alias = in.readString();
        connectAddrs = in.createTypedArrayList(ConnectAddr.CREATOR);
    }

    public List<ConnectAddr> getConnectAddrs() {
        return connectAddrs;
    }

    public String getDevIdHash() {
        return devIdHash;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public List<ConnectAddr> c() {
        return connectAddrs;
    }

    public String d() {
        return deviceId;
    }

    public String g() {
        return serial;
    }

    public String h() {
        return alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(devIdHash);
        dest.writeString(deviceName);
        dest.writeInt(deviceType);
        dest.writeString(model);
        dest.writeString(uniqueId);
        dest.writeString(serial);
        dest.writeString(alias);
        dest.writeTypedList(connectAddrs);
    }

    @Override
    public String toString() {
        return "ManuDeviceInfo{deviceName=" + deviceName + ", deviceType=" + deviceType + ", model=" + model + "}";
    }
}
