/*
 * Parcelable description of one parameter: a title, a value with an optional minimum and maximum
 * of the generic type, and an optional flag. These are written and read in the same fixed order.
 */
package com.hihonor.autoservice.service.carclip;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterValue<T> implements Parcelable {

    private String mTitle = "";

    private T mValue;

    private T mRangeMin;

    private T mRangeMax;

    private boolean mIsOptional = true;

    public ParameterValue(Parcel in) {
        this.mTitle = in.readString();
        // readValue restores whatever type writeValue tagged, so this cast is unchecked. A value
        // of a type other than T only fails later, where it is used as T.
        this.mValue = (T) in.readValue(null);
        this.mRangeMin = (T) in.readValue(null);
        this.mRangeMax = (T) in.readValue(null);
        this.mIsOptional = in.readBoolean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mTitle);
        parcel.writeValue(this.mValue);
        parcel.writeValue(this.mRangeMin);
        parcel.writeValue(this.mRangeMax);
        parcel.writeBoolean(this.mIsOptional);
    }

    public static final Creator<ParameterValue> CREATOR = new Creator<ParameterValue>() {
        @Override
        public ParameterValue createFromParcel(Parcel source) {
            return new ParameterValue(source);
        }

        @Override
        public ParameterValue[] newArray(int size) {
            return new ParameterValue[size];
        }
    };
}
