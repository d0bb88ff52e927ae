/*
 * Carries a device control request across Binder. It holds a node id, a map from string keys to
 * lists of Action, the calling package name and an ErrorCode. Both read paths follow the field
 * order of writeToParcel. The Parcel constructor fills a fresh HashMap, while readFromParcel
 * replaces the map with the one readHashMap returns.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Action;
import com.hihonor.devicemanager.ErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceControlRequest implements Parcelable {
    private String nodeId;

    private Map<String, List<Action>> controlProperties;

    private String callingPkgName;

    private ErrorCode errorCode;

    public static final Creator<DeviceControlRequest> CREATOR = new Creator<DeviceControlRequest>() {
        @Override
        public DeviceControlRequest createFromParcel(Parcel in) {
            return new DeviceControlRequest(in);
        }

        @Override
        public DeviceControlRequest[] newArray(int size) {
            return new DeviceControlRequest[size];
        }
    };

    public DeviceControlRequest(Parcel parcel) {
        nodeId = parcel.readString();
        controlProperties = new HashMap<>();
        // Action's class loader lets readMap rebuild the Action elements inside each list value.
        parcel.readMap(controlProperties, Action.class.getClassLoader());

        callingPkgName = parcel.readString();
        // The ErrorCode is read with this class's own loader.
        errorCode = parcel.readParcelable(getClass().getClassLoader());
    }

    public void readFromParcel(Parcel in) {
        nodeId = in.readString();
        // readHashMap returns a new map, so any map held before is discarded.
        controlProperties = in.readHashMap(Action.class.getClassLoader());

        callingPkgName = in.readString();
        errorCode = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        // writeMap writes each key and list value with type tags, which readMap and readHashMap
        // use to rebuild them.
        dest.writeMap(controlProperties);

        dest.writeString(callingPkgName);
        dest.writeParcelable(errorCode, 0);
    }
}
