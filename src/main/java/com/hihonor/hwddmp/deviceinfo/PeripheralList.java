/*
 * Carries a list of Peripheral across a Binder Parcel. readFromParcel rebuilds it with
 * Peripheral.CREATOR and writeToParcel emits it with writeTypedList, so each element goes through
 * Peripheral's own parcel methods in the matching layout.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * list for peripherals
 */
public class PeripheralList implements Parcelable {
    public static final Creator<PeripheralList> CREATOR = new Creator<PeripheralList>() {
        @Override
        public PeripheralList createFromParcel(Parcel source) {
            return new PeripheralList(source);
        }

        @Override
        public PeripheralList[] newArray(int size) {
            return new PeripheralList[size];
        }
    };

    private List<Peripheral> peripheralList;

    public PeripheralList(Parcel source) {
        readFromParcel(source);
    }

    public final void readFromParcel(Parcel source) {
        // A new list is made before each read, so the constructor always leaves peripheralList
        // non-null and a repeated read replaces the old entries.
        peripheralList = new ArrayList<>();
        source.readTypedList(peripheralList, Peripheral.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(peripheralList);
    }
}
