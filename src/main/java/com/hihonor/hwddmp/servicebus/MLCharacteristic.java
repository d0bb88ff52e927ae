/*
 * Holds a characteristic description, three strings and an integer type, and carries it across
 * Binder as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: the three strings, then the int.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Parcel;
import android.os.Parcelable;

public class MLCharacteristic implements Parcelable {
    public static final Parcelable.Creator<MLCharacteristic> CREATOR = new Parcelable.Creator<MLCharacteristic>() {
        public MLCharacteristic createFromParcel(Parcel parcel) {
            return new MLCharacteristic(parcel);
        }

        public MLCharacteristic[] newArray(int size) {
            return new MLCharacteristic[size];
        }
    };
    /**
     * These are the values getUuidType can carry. SheerChannel.sendBytes with a characteristic
     * accepts an empty payload when the type is 0, TYPE_READ.
     */
    public static final int TYPE_READ = 0;
    public static final int TYPE_WRITE_NO_RESP = 1;
    public static final int TYPE_WRITE = 2;
    public static final int TYPE_NOTIFY = 3;
    public static final int TYPE_INDICATE = 4;

    private String mCUUID;
    private String mSUUID;
    private String mDUUID;
    private int uuidType;

    public MLCharacteristic(Parcel parcel) {
        this.mCUUID = parcel.readString();
        this.mSUUID = parcel.readString();
        this.mDUUID = parcel.readString();
        this.uuidType = parcel.readInt();
    }

    public String getServiceUuid() {
        return this.mSUUID;
    }

    public int getUuidType() {
        return this.uuidType;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order needs the same change in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mCUUID);
        parcel.writeString(this.mSUUID);
        parcel.writeString(this.mDUUID);
        parcel.writeInt(this.uuidType);
    }
}
