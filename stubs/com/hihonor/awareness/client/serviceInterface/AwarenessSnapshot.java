// Stand-in for the maker's context-awareness SDK snapshot request AwarenessSnapshot, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names one snapshot the awareness service should take. The key identifies the request and the
 * parameters say what to take.
 */
public class AwarenessSnapshot implements Parcelable {
    public static final Parcelable.Creator<AwarenessSnapshot> CREATOR = new Parcelable.Creator<AwarenessSnapshot>() {
        @Override
        public AwarenessSnapshot createFromParcel(Parcel parcel) {
            return new AwarenessSnapshot(parcel.readString(), parcel.readString(), parcel.readBundle());
        }

        @Override
        public AwarenessSnapshot[] newArray(int size) {
            return new AwarenessSnapshot[size];
        }
    };

    private final String key;

    private final String type;

    private final Bundle parameters;

    private AwarenessSnapshot(String key, String type, Bundle parameters) {
        this.key = key;
        this.type = type;
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(parameters);
    }

    /**
     * Builds the snapshots the app asks for.
     */
    public static class Factory {
        public static AwarenessSnapshot createSnapshot(String key) {
            return new AwarenessSnapshot(key, "Snapshot", new Bundle());
        }

        public static AwarenessSnapshot createLocationSnapshot(String key, String coordinateType, String source,
                long timeoutMillis) {
            Bundle parameters = new Bundle();
            parameters.putString("coordinate_type", coordinateType);
            parameters.putString("source", source);
            parameters.putLong("timeout", timeoutMillis);
            return new AwarenessSnapshot(key, "LocationSnapshot", parameters);
        }
    }
}
