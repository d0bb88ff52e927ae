// Stand-in for the maker's context-awareness SDK request result WorkingEvent, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a register or unregister request: a() the result code, b() the fence key and c()
 * the request type.
 */
public class WorkingEvent implements Parcelable {
    public static final Parcelable.Creator<WorkingEvent> CREATOR = new Parcelable.Creator<WorkingEvent>() {
        @Override
        public WorkingEvent createFromParcel(Parcel parcel) {
            return new WorkingEvent(parcel);
        }

        @Override
        public WorkingEvent[] newArray(int size) {
            return new WorkingEvent[size];
        }
    };

    private final int code;

    private final String key;

    private final String type;

    protected WorkingEvent(Parcel parcel) {
        code = parcel.readInt();
        key = parcel.readString();
        type = parcel.readString();
    }

    public int a() {
        return code;
    }

    public String b() {
        return key;
    }

    public String c() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(key);
        dest.writeString(type);
    }
}
