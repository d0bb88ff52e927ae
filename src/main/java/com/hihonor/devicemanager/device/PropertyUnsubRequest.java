/*
 * Carries a property-unsubscription request across Binder with the same four fields and wire
 * layout as the subscription request: a node id string, a map from service id to property ids, the
 * caller's package and an ErrorCode. It is created only from a Parcel, and readFromParcel refills
 * an existing instance. All three paths keep the same order, string, map, string, parcelable.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyUnsubRequest implements Parcelable {
    public static final Parcelable.Creator<PropertyUnsubRequest> CREATOR = new Parcelable.Creator<PropertyUnsubRequest>() {

        @Override
        public PropertyUnsubRequest createFromParcel(Parcel in) {
            return new PropertyUnsubRequest(in);
        }

        @Override
        public PropertyUnsubRequest[] newArray(int size) {
            return new PropertyUnsubRequest[size];
        }
    };
    private String callingPkgName;
    private ErrorCode errorCode;
    private String nodeId;
    /**
     * Starts empty so that a request built from a null Parcel has a usable map; the other fields
     * stay null.
     */
    private Map<String, List<String>> serviceIdToPropertyIds = new HashMap<>();

    @Override
    public int describeContents() {
        return 0;
    }

    public PropertyUnsubRequest(Parcel in) {
        if (in != null) {
            this.nodeId = in.readString();
            // readHashMap with a null loader returns a new HashMap, so earlier map contents are
            // discarded rather than merged.
            this.serviceIdToPropertyIds = in.readHashMap(null);
            this.callingPkgName = in.readString();
            this.errorCode = (ErrorCode) in.readParcelable(getClass().getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination makes this a no-op rather than an error.
        if (dest != null) {
            dest.writeString(this.nodeId);
            dest.writeMap(this.serviceIdToPropertyIds);
            dest.writeString(this.callingPkgName);
            dest.writeParcelable(this.errorCode, 0);
        }
    }

    public void readFromParcel(Parcel dest) {
        this.nodeId = dest.readString();
        // Overwrites all four fields in the same order as the Parcel constructor, replacing the
        // map object.
        this.serviceIdToPropertyIds = dest.readHashMap(null);
        this.callingPkgName = dest.readString();
        this.errorCode = (ErrorCode) dest.readParcelable(getClass().getClassLoader());
    }
}
