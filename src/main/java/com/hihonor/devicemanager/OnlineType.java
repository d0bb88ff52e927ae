/*
 * Lists the transports or links through which a device can be online, fifteen in all, and lets
 * each one filter devices, convert to and from bytes and travel in a Parcel. All three encodings
 * use the ordinal, so new constants must be appended at the end to keep earlier values decoding
 * the same way.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.device.filter.Selectable;

import java.util.List;
import java.util.stream.Collectors;

import com.hihonor.hwddmp.servicebus.ByteUtils;

public enum OnlineType implements Selectable<OnlineType>, Parcelable {
    AP_ONLINE,
    COAP_ONLINE,
    MQTT_ONLINE,
    BLE_ONLINE,
    WIFI_ONLINE,
    BR_ONLINE,
    MQTT_THIRD_ONLINE,
    MATTER_ONLINE,
    MOPRIA_ONLINE,
    PRINTER_TCP_ONLINE,
    PROXY_APP_ONLINE,
    TWS_DIRECT,
    TWS_BROADCAST,
    TWS_PROXY,
    MESH_PROXY_ONLINE;

    public static final Creator<OnlineType> CREATOR =
            new Creator<OnlineType>() {
                @Override
                public OnlineType createFromParcel(Parcel source) {
                    // An index of 15 or more, beyond the last constant, falls back to AP_ONLINE
                    // rather than failing.
                    int i = source.readInt();
                    if (i >= OnlineType.values().length) {
                        return OnlineType.AP_ONLINE;
                    }
                    return OnlineType.values()[i];
                }

                @Override
                public OnlineType[] newArray(int size) {
                    return new OnlineType[size];
                }
            };

    @Override
    public List<Device> select(List<Device> input) {
        // A device can have several online types; it is kept when its collection contains this
        // one, so one device may pass more than one filter.
        return input.stream().filter(d -> d.getOnlineTypes().contains(this)).collect(Collectors.toList());
    }

    @Override
    public byte[] serialize() {
        return ByteUtils.intToBytes(this.ordinal());
    }

    @Override
    public Selectable deserialize(byte[] content) {
        int index = ByteUtils.bytesToInt(content);
        // Indexes values() directly, so an index outside 0 to 14 raises
        // ArrayIndexOutOfBoundsException instead of falling back.
        return OnlineType.values()[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
