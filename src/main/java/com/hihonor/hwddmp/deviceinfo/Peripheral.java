/*
 * Describes a peripheral by id, name, type, an owning device id and a list of device strings, and
 * moves it across a Parcel in that field order. equals and hashCode use only id, name and type, so
 * two peripherals that differ only in deviceId or deviceList count as equal. clone produces a
 * field-by-field copy.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Peripheral implements Parcelable, Cloneable {

    public static final Creator<Peripheral> CREATOR = new Creator<Peripheral>() {
        @Override
        public Peripheral createFromParcel(Parcel source) {
            return new Peripheral(source);
        }

        @Override
        public Peripheral[] newArray(int size) {
            return new Peripheral[size];
        }
    };

    private String id;

    private String name;

    private String type;

    /**
     * device id of the peripheral
     */
    private String deviceId;

    /**
     * device list of the peripheral
     */
    private List<String> deviceList = new ArrayList<>();

    @Override
    public Peripheral clone() {
        Peripheral peripheral = null;

        try {
            // super.clone copies fields shallowly, so the clone and the original share the same
            // deviceList instance. A null is returned only when the exception is caught and
            // logged.
            peripheral = (Peripheral) super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.e("Peripheral", "Exception:" + ex.getMessage());
        }

        return peripheral;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Peripheral(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel source) {
        id = source.readString();
        name = source.readString();
        type = source.readString();
        deviceId = source.readString();
        // readStringList fills the list made by the field initializer, which has already run by
        // the time the constructor calls this method.
        source.readStringList(deviceList);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof Peripheral)) {
            return false;
        }
        Peripheral compareItem = (Peripheral) obj;

        return (id.equals(compareItem.getId()) && name.equals(compareItem.getName())
                && type.equals(compareItem.getType()));
    }

    @Override
    public int hashCode() {
        // Summing the three hashes keeps hashCode consistent with equals, since equal id, name and
        // type give the same sum.
        return (id.hashCode() + name.hashCode() + type.hashCode());
    }

    @Override
    public String toString() {
        return "Peripheral{" + "name ='" + name + '\'' + ", type ='"
                + type + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(deviceId);
        dest.writeStringList(deviceList);
    }
}
