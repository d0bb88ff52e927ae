/*
 * Holds the settings of a publish request (id, four enum options and an optional byte payload) and
 * moves them across processes as a Parcelable. writeToParcel writes each enum as its ordinal, or
 * -1 when it is null; the Parcel constructor reads the fields back in the same order and maps any
 * index outside the enum's range to null. Reading and writing must keep the same field order,
 * since Parcel data carries no field names.
 */
package com.hihonor.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishInfo implements Parcelable {
    public static final Parcelable.Creator<PublishInfo> CREATOR = new Parcelable.Creator<PublishInfo>() {
        @Override
        public PublishInfo createFromParcel(Parcel source) {
            return new PublishInfo(source);
        }

        @Override
        public PublishInfo[] newArray(int size) {
            return new PublishInfo[size];
        }
    };
    private int mPublishId;
    private DiscoverMode mDiscoverMode;
    private ExchangeMedium mMedium;
    private ExchangeFreq mFreq;
    private Capability mCapability;
    private byte[] mCustData;

    /**
     * Leaves the id at 0 and every other field null.
     */
    public PublishInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PublishInfo{" +
                "mPublishId=" + mPublishId +
                ", mDiscoverMode=" + mDiscoverMode +
                ", mMedium=" + mMedium +
                ", mFreq=" + mFreq +
                ", mCapability=" + mCapability +
                ", mCustData=" + mCustData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPublishId);
        // -1 marks a null enum; the reader's range check turns it back into null.
        if (this.mDiscoverMode == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.mDiscoverMode.ordinal());
        }
        if (this.mMedium == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.mMedium.ordinal());
        }
        if (this.mFreq == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.mFreq.ordinal());
        }
        if (this.mCapability == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.mCapability.ordinal());
        }
        // writeByteArray also accepts null, and createByteArray then returns null on the reading
        // side.
        dest.writeByteArray(this.mCustData);
    }

    /**
     * Used by CREATOR; fields are read in exactly the order writeToParcel wrote them.
     */
    public PublishInfo(Parcel source) {
        this.mPublishId = source.readInt();
        int discoverModeIndex = source.readInt();
        // An index outside the enum leaves the field null: -1 from a null field, or an ordinal of
        // 5 when the enum has only 5 values, gives null rather than an exception.
        if ((discoverModeIndex >= 0) && (discoverModeIndex < DiscoverMode.values().length)) {
            this.mDiscoverMode = DiscoverMode.values()[discoverModeIndex];
        }
        int mediumIndex = source.readInt();
        if ((mediumIndex >= 0) && (mediumIndex < ExchangeMedium.values().length)) {
            this.mMedium = ExchangeMedium.values()[mediumIndex];
        }
        int freqIndex = source.readInt();
        if ((freqIndex >= 0) && (freqIndex < ExchangeFreq.values().length)) {
            this.mFreq = ExchangeFreq.values()[freqIndex];
        }
        int capabilityIndex = source.readInt();
        if ((capabilityIndex >= 0) && (capabilityIndex < Capability.values().length)) {
            this.mCapability = Capability.values()[capabilityIndex];
        }
        this.mCustData = source.createByteArray();
    }
}
