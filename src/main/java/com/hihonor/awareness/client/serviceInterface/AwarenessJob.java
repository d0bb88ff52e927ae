/*
 * Parcelable holder for a job key, a type and a parameter Bundle. The parcel constructor must read
 * the fields in the same order that writeToParcel writes them.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/***
 * Job.
 */
public class AwarenessJob implements Parcelable {
    private String key;

    private String type;

    private Bundle params;

    /**
     * Reads key, type and params in the order writeToParcel uses; this is the only constructor,
     * and CREATOR uses it.
     */
    public AwarenessJob(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.params = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeBundle(this.params);
    }

    public static final Parcelable.Creator<AwarenessJob> CREATOR = new Parcelable.Creator<AwarenessJob>() {
        @Override
        public AwarenessJob createFromParcel(Parcel parcel) {
            return new AwarenessJob(parcel);
        }

        @Override
        public AwarenessJob[] newArray(int size) {
            return new AwarenessJob[size];
        }
    };
}
