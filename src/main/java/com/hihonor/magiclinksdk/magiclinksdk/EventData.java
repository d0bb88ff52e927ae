/*
 * A Parcelable that carries an index, a length and a byte array. writeToParcel must write the
 * fields in the same order the Parcel constructor reads them.
 */
package com.hihonor.magiclinksdk.magiclinksdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EventData
 */
public class EventData implements Parcelable {
    private int dataIdx; // 数据索引
    private int dataLen; // 数据长度
    private byte[] data; // 数据

    public EventData(Parcel in) {
        // The read order (two ints, then the byte array) must match writeToParcel exactly, or the
        // fields are filled with the wrong values.
        dataIdx = in.readInt();
        dataLen = in.readInt();
        data = in.createByteArray();
    }

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataIdx);
        dest.writeInt(dataLen);
        // Parcel writes a null array as length -1, and createByteArray reads that back as null.
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }
}
