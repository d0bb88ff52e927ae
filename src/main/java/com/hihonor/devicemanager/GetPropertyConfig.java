/*
 * Holds how a property read should behave: a maximum waiting time and a strategy byte taken from
 * the three constants. Both cross processes as a Parcelable, written as the long then the byte and
 * read back in that order.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GetPropertyConfig implements Parcelable {
    /**
     * Codes stored in propertyGetStrategy; the first one is also the field's initial value.
     */
    public static final byte ASYNC_GET_IF_MQTT_NOT_CONNECTED = 0;
    public static final byte SYNC_GET_IF_MQTT_NOT_CONNECTED = 1;
    public static final byte GET_FROM_STORAGE_ONLY = 2;

    public static final Parcelable.Creator<GetPropertyConfig> CREATOR = new Parcelable.Creator<GetPropertyConfig>() {
        @Override
        public GetPropertyConfig createFromParcel(Parcel parcel) {
            return new GetPropertyConfig(parcel);
        }

        @Override
        public GetPropertyConfig[] newArray(int size) {
            return new GetPropertyConfig[size];
        }
    };


    public GetPropertyConfig(Parcel in) {
        propertyGetMaxWaitingTime = in.readLong();
        propertyGetStrategy = in.readByte();
    }

    /**
     * Initialisers run before the Parcel constructor body, so values read from the parcel replace
     * these defaults.
     */
    private long propertyGetMaxWaitingTime = 0;
    private byte propertyGetStrategy = ASYNC_GET_IF_MQTT_NOT_CONNECTED;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(propertyGetMaxWaitingTime);
        dest.writeByte(propertyGetStrategy);
    }


}
