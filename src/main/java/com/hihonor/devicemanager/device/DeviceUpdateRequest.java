/*
 * Carries a device property update across Binder. It holds a node id, a map from service ids to
 * lists of Property, the calling package, a callback binder and an ErrorCode. Both read paths
 * follow writeToParcel's order: string, map, string, binder, parcelable. They differ in that the
 * constructor fills a fresh HashMap, while readFromParcel takes the map that readHashMap returns.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUpdateRequest implements Parcelable {
    private String nodeId;

    /**
     * Keys are service ids; each value lists the Property entries for that service.
     */
    private Map<String, List<Property>> svcIdProperties;

    private String callingPkgName;

    private IBinder callback;

    private ErrorCode errorCode;

    public static final Creator<DeviceUpdateRequest> CREATOR = new Creator<DeviceUpdateRequest>() {
        @Override
        public DeviceUpdateRequest createFromParcel(Parcel in) {
            return new DeviceUpdateRequest(in);
        }

        @Override
        public DeviceUpdateRequest[] newArray(int size) {
            return new DeviceUpdateRequest[size];
        }
    };

    public DeviceUpdateRequest(Parcel parcel) {
        nodeId = parcel.readString();
        svcIdProperties = new HashMap<>();
        // Property's class loader lets readMap rebuild the Property objects inside each list.
        parcel.readMap(svcIdProperties, Property.class.getClassLoader());

        callingPkgName = parcel.readString();
        callback = parcel.readStrongBinder();
        // The constructor reads the ErrorCode with this class's loader, while readFromParcel uses
        // ErrorCode's own loader.
        errorCode = parcel.readParcelable(getClass().getClassLoader());
    }

    public void readFromParcel(Parcel in) {
        nodeId = in.readString();
        // readHashMap builds a new map, replacing any map held before.
        svcIdProperties = in.readHashMap(Property.class.getClassLoader());

        callingPkgName = in.readString();
        callback = in.readStrongBinder();
        errorCode = in.readParcelable(ErrorCode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        // writeMap tags each key and list so that the reading side can rebuild them with
        // Property's loader.
        dest.writeMap(svcIdProperties);

        dest.writeString(callingPkgName);
        dest.writeStrongBinder(callback);
        dest.writeParcelable(errorCode, 0);
    }
}
