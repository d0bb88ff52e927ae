/*
 * Parcelable report that carries an event type, an event id and a string-to-string map. The parcel
 * constructor and writeToParcel use the same field order: type, id, map.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AwarenessReport implements Parcelable {
    private int eventType;

    private String eventId;

    /**
     * Replaced by the map read in the parcel constructor, the only constructor.
     */
    private HashMap<String, String> mapValue = new HashMap<>();

    public AwarenessReport(Parcel parcel) {
        this.eventType = parcel.readInt();
        this.eventId = parcel.readString();
        // The map is read back with readHashMap, the counterpart of writeMap in writeToParcel.
        this.mapValue = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventType);
        dest.writeString(this.eventId);
        dest.writeMap(this.mapValue);
    }

    public static final Parcelable.Creator<AwarenessReport> CREATOR = new Parcelable.Creator<AwarenessReport>() {

        public AwarenessReport createFromParcel(Parcel parcel) {
            return new AwarenessReport(parcel);
        }

        public AwarenessReport[] newArray(int size) {
            return new AwarenessReport[size];
        }
    };
}
