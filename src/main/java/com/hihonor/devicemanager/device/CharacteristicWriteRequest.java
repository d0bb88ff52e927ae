/*
 * Carries a characteristic write request across Binder: a node id, the target Characteristic, the
 * bytes to write, and result fields for the write outcome. Reading and writing use one fixed
 * order: nodeId, characteristic, a length-prefixed byte array, writeResult, then isResultSet.
 * readData checks the length so that a bad prefix in the parcel fails before any allocation.
 */
package com.hihonor.devicemanager.device;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.parcelabledata.ParcelableBoolean;

public class CharacteristicWriteRequest implements Parcelable {
    private static final String TAG = "ChrtWriteRqt";
    public String nodeId;

    public Characteristic characteristic;

    public byte[] data;

    private ParcelableBoolean isResultSet;

    private ErrorCode writeResult;

    public static final Creator<CharacteristicWriteRequest> CREATOR = new Creator<CharacteristicWriteRequest>() {
        @Override
        public CharacteristicWriteRequest createFromParcel(Parcel in) {
            return new CharacteristicWriteRequest(in);
        }

        @Override
        public CharacteristicWriteRequest[] newArray(int size) {
            return new CharacteristicWriteRequest[size];
        }
    };

    public CharacteristicWriteRequest(Parcel parcel) {
        nodeId = parcel.readString();
        ClassLoader loader = Characteristic.class.getClassLoader();
        characteristic = parcel.readParcelable(loader);
        // Bytes are read between characteristic and writeResult, matching the order in
        // writeToParcel.
        data = readData(parcel);
        // The loader is switched to ErrorCode's so that its CREATOR can be found for the next
        // field.
        loader = ErrorCode.class.getClassLoader();
        writeResult = parcel.readParcelable(loader);
        isResultSet = parcel.readParcelable(ParcelableBoolean.class.getClassLoader());
    }

    public void readFromParcel(Parcel in) {
        nodeId = in.readString();
        ClassLoader loader = Characteristic.class.getClassLoader();
        characteristic = in.readParcelable(loader);
        data = readData(in);
        loader = ErrorCode.class.getClassLoader();
        writeResult = in.readParcelable(loader);
        isResultSet = in.readParcelable(ParcelableBoolean.class.getClassLoader());
    }

    /**
     * Reads the extra length int that writeToParcel writes and checks it against the bytes left in
     * the parcel. readByteArray then reads the array's own length prefix and its bytes into the
     * buffer.
     */
    private static byte[] readData(Parcel in) {
        int length = in.readInt();
        // A negative length, or one longer than the remaining data, throws BadParcelableException.
        // For example, a length of 5000 with 200 bytes available is rejected before any
        // allocation.
        if (length < 0 || length > in.dataAvail()) {
            throw new BadParcelableException("Invalid data length: " + length);
        }
        byte[] buffer = new byte[length];
        in.readByteArray(buffer);
        return buffer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeParcelable(characteristic, 0);
        // For 3 bytes of data, 3 is written here, and writeByteArray then writes its own count of
        // 3 followed by the bytes. Null data is written as 0 and an empty array, so it reads back
        // as an empty array, not null.
        dest.writeInt(data == null ? 0 : data.length);
        dest.writeByteArray(data == null ? new byte[0] : data);
        // writeResult comes before isResultSet in the parcel, although the fields are declared in
        // the other order.
        dest.writeParcelable(writeResult, 0);
        dest.writeParcelable(isResultSet, 0);
    }
}
