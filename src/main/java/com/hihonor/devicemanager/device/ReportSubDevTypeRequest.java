/*
 * Moves five values through a Parcel: a callback binder followed by four strings, namely a cloud
 * id, a service id, a property id and a value. Instances come only from a Parcel, through CREATOR
 * or the constructor, and readFromParcel overwrites an existing instance. The order (binder,
 * cloudId, serviceId, propertyId, val) is shared by writeToParcel and both readers, so adding a
 * field means changing all three together.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ReportSubDevTypeRequest implements Parcelable {
    public static final Parcelable.Creator<ReportSubDevTypeRequest> CREATOR = new Parcelable.Creator<ReportSubDevTypeRequest>() {

        @Override
        public ReportSubDevTypeRequest createFromParcel(Parcel in) {
            return new ReportSubDevTypeRequest(in);
        }

        @Override
        public ReportSubDevTypeRequest[] newArray(int size) {
            return new ReportSubDevTypeRequest[size];
        }
    };
    private IBinder callback;
    private String cloudId;
    private String propertyId;
    private String serviceId;
    private String val;

    @Override
    public int describeContents() {
        return 0;
    }

    public ReportSubDevTypeRequest(Parcel in) {
        // The binder is read first because writeToParcel writes it first; the receiver gets a
        // proxy it can use to call the sender.
        this.callback = in.readStrongBinder();
        this.cloudId = in.readString();
        this.serviceId = in.readString();
        this.propertyId = in.readString();
        this.val = in.readString();
    }

    /**
     * Same field order as the constructor, so it can refill an instance reused across
     * transactions.
     */
    public void readFromParcel(Parcel in) {
        this.callback = in.readStrongBinder();
        this.cloudId = in.readString();
        this.serviceId = in.readString();
        this.propertyId = in.readString();
        this.val = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null: writeString and writeStrongBinder encode null, and the reads
        // return null for it.
        dest.writeStrongBinder(this.callback);
        dest.writeString(this.cloudId);
        dest.writeString(this.serviceId);
        dest.writeString(this.propertyId);
        dest.writeString(this.val);
    }
}
