// Stand-in for the maker's context-awareness SDK fence event FenceEvent, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fence event as the awareness service reports it: a() the event's environment values, b()
 * the fence key and c() the fence type.
 */
public class FenceEvent implements Parcelable {
    public static final Parcelable.Creator<FenceEvent> CREATOR = new Parcelable.Creator<FenceEvent>() {
        @Override
        public FenceEvent createFromParcel(Parcel parcel) {
            return new FenceEvent(parcel);
        }

        @Override
        public FenceEvent[] newArray(int size) {
            return new FenceEvent[size];
        }
    };

    private final Bundle envInfo;

    private final String fenceKey;

    private final String fenceType;

    protected FenceEvent(Parcel parcel) {
        envInfo = parcel.readBundle(getClass().getClassLoader());
        fenceKey = parcel.readString();
        fenceType = parcel.readString();
    }

    public Bundle a() {
        return envInfo;
    }

    public String b() {
        return fenceKey;
    }

    public String c() {
        return fenceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(envInfo);
        dest.writeString(fenceKey);
        dest.writeString(fenceType);
    }
}
