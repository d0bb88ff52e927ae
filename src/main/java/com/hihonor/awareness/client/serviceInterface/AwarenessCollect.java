/*
 * Parcelable holder for a key, a type and two Bundles sent across Binder. The parcel constructor
 * and writeToParcel both use the order key, type, params, collectTypeParam. A field added to one
 * must be added at the same position in the other, or every later field is read wrong.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/***
 * 采集.
 */
public class AwarenessCollect implements Parcelable {
    private String key;

    private String type;

    private Bundle params;

    private Bundle collectTypeParam;

    public AwarenessCollect(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.params = parcel.readBundle();
        this.collectTypeParam = parcel.readBundle();
    }

    public static final Parcelable.Creator<AwarenessCollect> CREATOR = new Parcelable.Creator<AwarenessCollect>() {
        public AwarenessCollect createFromParcel(Parcel parcel) {
            return new AwarenessCollect(parcel);
        }

        public AwarenessCollect[] newArray(int size) {
            return new AwarenessCollect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only key and type; the two Bundles are left out.
        return "AwarenessCollect{key='" + this.key + '\'' + ", type='" + this.type + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeBundle(this.params);
        dest.writeBundle(this.collectTypeParam);
    }
}
