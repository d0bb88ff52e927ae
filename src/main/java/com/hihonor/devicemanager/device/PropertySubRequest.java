/*
 * Carries a property-subscription request across Binder: a node id, a map from service id to the
 * property ids to watch, the caller's package and an error code. Instances are built only from a
 * Parcel, through CREATOR or the constructor, and readFromParcel refills an existing one. Both
 * read the four fields in the order writeToParcel writes them.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertySubRequest implements Parcelable {
    public static final Parcelable.Creator<PropertySubRequest> CREATOR = new Parcelable.Creator<PropertySubRequest>() {

        @Override
        public PropertySubRequest createFromParcel(Parcel in) {
            return new PropertySubRequest(in);
        }

        @Override
        public PropertySubRequest[] newArray(int size) {
            return new PropertySubRequest[size];
        }
    };
    private String callingPkgName;
    private ErrorCode errorCode;
    private String nodeId;
    /**
     * The map starts empty, so a request built from a null Parcel still has a non-null map while
     * its other fields stay null.
     */
    private Map<String, List<String>> serviceIdToPropertyIds = new HashMap<>();

    @Override
    public int describeContents() {
        return 0;
    }

    public PropertySubRequest(Parcel in) {
        if (in != null) {
            this.nodeId = in.readString();
            // Replaces the initial empty map with a newly decoded HashMap of the sender's entries.
            this.serviceIdToPropertyIds = in.readHashMap(null);
            this.callingPkgName = in.readString();
            // The error code is rebuilt with this class's own class loader.
            this.errorCode = (ErrorCode) in.readParcelable(getClass().getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null Parcel nothing is written, and no exception is thrown.
        if (dest != null) {
            dest.writeString(this.nodeId);
            dest.writeMap(this.serviceIdToPropertyIds);
            dest.writeString(this.callingPkgName);
            dest.writeParcelable(this.errorCode, 0);
        }
    }

    public void readFromParcel(Parcel dest) {
        this.nodeId = dest.readString();
        this.serviceIdToPropertyIds = dest.readHashMap(null);
        this.callingPkgName = dest.readString();
        this.errorCode = (ErrorCode) dest.readParcelable(getClass().getClassLoader());
    }
}
