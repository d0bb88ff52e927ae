/*
 * Names one characteristic by its service UUID, its characteristic UUID and an int type, and
 * passes these three values across processes as a Parcelable. desUUID is not written to the
 * Parcel, so it is null on any object rebuilt from a Parcel.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Characteristic 的属性类型
 */
public class Characteristic implements Parcelable {
    public static final String TAG = "Characteristic";

    /**
     * Candidate values for uuidType, running from read (0) to indicate (4).
     */
    public static int TYPE_READ = 0;

    public static int TYPE_WRITE_NO_RESP = 1;

    public static int TYPE_WRITE = 2;

    public static int TYPE_NOTIFY = 3;

    public static int TYPE_INDICATE = 4;

    public String serviceUUID;

    public String chrctUUID;

    public int uuidType;

    private String desUUID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(serviceUUID);
        parcel.writeString(chrctUUID);
        parcel.writeInt(uuidType);
    }

    public static final Creator<Characteristic> CREATOR = new Creator<Characteristic>() {
        @Override
        public Characteristic createFromParcel(Parcel in) {
            return new Characteristic(in);
        }

        @Override
        public Characteristic[] newArray(int size) {
            return new Characteristic[size];
        }
    };

    public Characteristic() {
    }

    /**
     * Reads the three fields in the order writeToParcel wrote them.
     */
    public Characteristic(Parcel in) {
        serviceUUID = in.readString();
        chrctUUID = in.readString();
        uuidType = in.readInt();
    }
}
