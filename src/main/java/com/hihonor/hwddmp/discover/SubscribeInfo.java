/*
 * Holds the settings of a subscribe request (id, four enum options and two flags) and sends them
 * across processes as a Parcelable. writeToParcel writes each enum as its ordinal or -1 for null,
 * then the two booleans as 1 or 0; the Parcel constructor reads them back in that order and turns
 * out-of-range indexes into null. The flags go after the capability on the wire, not in the order
 * the fields are declared, and both methods must keep that order.
 */
package com.hihonor.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscribeInfo implements Parcelable {
    public static final Parcelable.Creator<SubscribeInfo> CREATOR = new Parcelable.Creator<SubscribeInfo>() {
        @Override
        public SubscribeInfo createFromParcel(Parcel source) {
            return new SubscribeInfo(source);
        }

        @Override
        public SubscribeInfo[] newArray(int size) {
            return new SubscribeInfo[size];
        }
    };
    private int mSubscribeId;
    private DiscoverMode mDiscoverMode;
    private ExchangeMedium mMedium;
    private ExchangeFreq mFreq;
    private boolean mIsSameAccount;
    private boolean mIsWakeRemote;
    private Capability mCapability;

    /**
     * Leaves the id at 0, the enums null and both flags false.
     */
    public SubscribeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SubscribeInfo{" +
                "mSubscribeId=" + mSubscribeId +
                ", mDiscoverMode=" + mDiscoverMode +
                ", mMedium=" + mMedium +
                ", mFreq=" + mFreq +
                ", mIsSameAccount=" + mIsSameAccount +
                ", mIsWakeRemote=" + mIsWakeRemote +
                ", mCapability=" + mCapability +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSubscribeId);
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
        // Capability is written before the booleans, so it comes fourth among the ints after the
        // id.
        if (this.mCapability == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.mCapability.ordinal());
        }
        // Booleans are sent as ints, 1 for true and 0 for false.
        dest.writeInt(this.mIsSameAccount ? 1 : 0);
        dest.writeInt(this.mIsWakeRemote ? 1 : 0);
    }

    /**
     * CREATOR calls this; each read must match the position of the matching write in
     * writeToParcel.
     */
    public SubscribeInfo(Parcel source) {
        this.mSubscribeId = source.readInt();
        int discoverModeIndex = source.readInt();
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
        // A -1 from a null capability fails the range check, so the field stays null.
        if ((capabilityIndex >= 0) && (capabilityIndex < Capability.values().length)) {
            this.mCapability = Capability.values()[capabilityIndex];
        }
        // Only exactly 1 counts as true; 0, 2 or -1 all read back as false.
        this.mIsSameAccount = source.readInt() == 1;
        this.mIsWakeRemote = source.readInt() == 1;
    }
}
