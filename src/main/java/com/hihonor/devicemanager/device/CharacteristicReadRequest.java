/*
 * Carries a characteristic read request across Binder: a node id, the Characteristic to read and a
 * future binder for the reply. The Parcel constructor and readFromParcel both read fields in the
 * order that writeToParcel writes them: string, parcelable, then binder.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Characteristic;

public class CharacteristicReadRequest implements Parcelable {
    private static final String TAG = "ChrtReadRqt";

    private String nodeId;

    private Characteristic characteristic;

    private IBinder future;

    public static final Creator<CharacteristicReadRequest> CREATOR = new Creator<CharacteristicReadRequest>() {
        @Override
        public CharacteristicReadRequest createFromParcel(Parcel in) {
            return new CharacteristicReadRequest(in);
        }

        @Override
        public CharacteristicReadRequest[] newArray(int size) {
            return new CharacteristicReadRequest[size];
        }
    };

    public CharacteristicReadRequest(Parcel parcel) {
        nodeId = parcel.readString();
        // Characteristic's own class loader is needed so that readParcelable can find its CREATOR.
        ClassLoader loader = Characteristic.class.getClassLoader();
        characteristic = parcel.readParcelable(loader);
        future = parcel.readStrongBinder();
    }

    /**
     * Refills an existing instance in place, for example an out-parameter after a Binder call
     * returns, using the same field order as the constructor.
     */
    public void readFromParcel(Parcel in) {
        nodeId = in.readString();
        ClassLoader loader = Characteristic.class.getClassLoader();
        characteristic = in.readParcelable(loader);
        future = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        // A null characteristic is written as a null marker and reads back as null.
        dest.writeParcelable(characteristic, 0);
        dest.writeStrongBinder(future);
    }
}
