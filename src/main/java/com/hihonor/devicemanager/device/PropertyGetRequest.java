/*
 * Carries a property-read request across Binder as a Parcelable. It holds the target node id, a
 * map from service id to the property ids wanted, a map from service id to Property values, the
 * caller's package, an operator code, a read config and an error code. A local request is built
 * with the id constructor and the setters. A received one comes from CREATOR or readFromParcel,
 * and both read the seven fields in exactly the order writeToParcel writes them. Only the Property
 * map and the error code have getters.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;
import com.hihonor.devicemanager.GetPropertyConfig;
import com.hihonor.devicemanager.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyGetRequest implements Parcelable {
    public static final Parcelable.Creator<PropertyGetRequest> CREATOR = new Parcelable.Creator<PropertyGetRequest>() {

        @Override
        public PropertyGetRequest createFromParcel(Parcel in) {
            return new PropertyGetRequest(in);
        }

        @Override
        public PropertyGetRequest[] newArray(int size) {
            return new PropertyGetRequest[size];
        }
    };
    private String callingPkgName;
    private ErrorCode errorCode;
    private GetPropertyConfig getPropertyConfig;
    private String nodeId;
    private int operator;
    private Map<String, List<String>> serviceIdToPropertyIds;
    private Map<String, List<Property>> serviceIdToProperties;

    /**
     * Both maps start empty; the package, config and error code stay null and operator stays 0
     * until a setter changes them.
     */
    public PropertyGetRequest(String cloudId) {
        this.serviceIdToPropertyIds = new HashMap<>();
        this.serviceIdToProperties = new HashMap<>();
        this.nodeId = cloudId;
    }

    public Map<String, List<Property>> getServiceIdToProperties() {
        return this.serviceIdToProperties;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public PropertyGetRequest(Parcel in) {
        this.serviceIdToProperties = new HashMap<>();
        this.nodeId = in.readString();
        // readHashMap with a null class loader produces a new HashMap, replacing whatever map the
        // field held.
        this.serviceIdToPropertyIds = in.readHashMap(null);
        // readMap adds decoded entries to the map passed in, which was just created empty. The
        // Property class loader is needed to rebuild the Property values inside the lists.
        in.readMap(this.serviceIdToProperties, Property.class.getClassLoader());
        this.callingPkgName = in.readString();
        this.operator = in.readInt();
        // readParcelable returns null when writeToParcel wrote a null config or error code, so
        // both fields may be null after unmarshalling.
        this.getPropertyConfig = (GetPropertyConfig) in.readParcelable(GetPropertyConfig.class.getClassLoader());
        this.errorCode = (ErrorCode) in.readParcelable(ErrorCode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nodeId);
        dest.writeMap(this.serviceIdToPropertyIds);
        dest.writeMap(this.serviceIdToProperties);
        dest.writeString(this.callingPkgName);
        dest.writeInt(this.operator);
        // Config and error code are written last, in the same order readFromParcel and the Parcel
        // constructor read them; reordering any write shifts every later read.
        dest.writeParcelable(this.getPropertyConfig, 0);
        dest.writeParcelable(this.errorCode, 0);
    }

    public void readFromParcel(Parcel dest) {
        this.nodeId = dest.readString();
        this.serviceIdToPropertyIds = dest.readHashMap(null);
        // Unlike the id map, the Property map is not replaced here: decoded entries are put into
        // the existing map, so keys absent from the Parcel keep their old lists.
        dest.readMap(this.serviceIdToProperties, Property.class.getClassLoader());
        this.callingPkgName = dest.readString();
        this.operator = dest.readInt();
        this.getPropertyConfig = (GetPropertyConfig) dest.readParcelable(GetPropertyConfig.class.getClassLoader());
        this.errorCode = (ErrorCode) dest.readParcelable(ErrorCode.class.getClassLoader());
    }

    public void setCallingPkgName(String callingPkgName) {
        this.callingPkgName = callingPkgName;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setGetPropertyConfig(GetPropertyConfig getPropertyConfig) {
        this.getPropertyConfig = getPropertyConfig;
    }

    public void setServiceIdToPropertyIds(Map<String, List<String>> serviceIdToPropertyIds) {
        this.serviceIdToPropertyIds = serviceIdToPropertyIds;
    }
}
