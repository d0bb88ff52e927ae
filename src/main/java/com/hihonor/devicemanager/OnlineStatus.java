/*
 * Two-state device online status that filters device lists, converts to and from bytes and travels
 * in a Parcel. Every encoding uses the constant's ordinal, so reordering or inserting constants
 * changes what stored or sent values decode to.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.device.filter.Selectable;

import java.util.List;
import java.util.stream.Collectors;

import com.hihonor.hwddmp.servicebus.ByteUtils;

public enum OnlineStatus implements Selectable<OnlineStatus>, Parcelable {
    /**
     * 设备在线
     */
    Online,
    /**
     * 设备离线
     */
    Offline;

    public static final Parcelable.Creator<OnlineStatus> CREATOR = new Parcelable.Creator<OnlineStatus>() {
        @Override
        public OnlineStatus createFromParcel(Parcel source) {
            // An index at or above the value count falls back to Online; for example 2 or 7 both
            // yield Online.
            int i = source.readInt();
            if (i >= OnlineStatus.values().length) {
                return OnlineStatus.Online;
            }
            return OnlineStatus.values()[i];
        }

        @Override
        public OnlineStatus[] newArray(int size) {
            return new OnlineStatus[size];
        }
    };

    @Override
    public List<Device> select(List<Device> input) {
        // Keeps, in input order, the devices whose status is this constant.
        return input.stream().filter(d -> d.getOnlineStatus() == this).collect(Collectors.toList());
    }

    @Override
    public byte[] serialize() {
        return ByteUtils.intToBytes(this.ordinal());
    }

    @Override
    public Selectable deserialize(byte[] content) {
        int index = ByteUtils.bytesToInt(content);
        // Unlike CREATOR there is no fallback here: an index outside 0 to 1 raises
        // ArrayIndexOutOfBoundsException.
        return OnlineStatus.values()[index];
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
