/*
 * Describes a service record that converts to and from JSON through serialize and unserialize, and
 * crosses processes as a Parcelable. toString gives the JSON form, and the same six fields appear
 * in both forms.
 */
package com.hihonor.hwddmp.spe;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.hihonor.hwddmp.RSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeServiceInfo implements RSerializable, Parcelable {
    private static final String TAG = "SPE";

    private String deviceId;
    private String serviceType;
    private String serviceId;
    private String className;
    private String packageName;
    private boolean isStatic;

    public SpeServiceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String serialize() {
        // putOpt drops null strings while isStatic is always present, so a blank instance
        // serializes to {"isStatic":false}.
        JSONObject all = new JSONObject();
        try {
            all.putOpt("deviceId", deviceId);
            all.putOpt("serviceType", serviceType);
            all.putOpt("serviceId", serviceId);
            all.putOpt("className", className);
            all.putOpt("packageName", packageName);
            all.putOpt("isStatic", isStatic);

            return all.toString();
        } catch (JSONException e) {
            Log.e(TAG, "serialize err");
            return "";
        }
    }

    @Override
    public String toString() {
        return this.serialize();
    }

    @Override
    public RSerializable unserialize(String value) {
        try {
            JSONObject all = new JSONObject(value);
            deviceId = all.optString("deviceId", null);
            serviceType = all.optString("serviceType", null);
            serviceId = all.optString("serviceId", null);
            className = all.optString("className", null);
            packageName = all.optString("packageName", null);
            isStatic = all.optBoolean("isStatic", false);

            return this;
        } catch (JSONException e) {
            Log.e(TAG, "unserialize err");
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.serviceType);
        dest.writeString(this.serviceId);
        dest.writeString(this.className);
        dest.writeString(this.packageName);
        // Unlike the ability record, isStatic goes into the parcel as an int, 1 or 0, and reads
        // back as true for any nonzero value.
        dest.writeInt(this.isStatic ? 1 : 0);
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    public SpeServiceInfo(Parcel in) {
        this.deviceId = in.readString();
        this.serviceType = in.readString();
        this.serviceId = in.readString();
        this.className = in.readString();
        this.packageName = in.readString();
        this.isStatic = in.readInt() != 0;
    }

    public static final Parcelable.Creator<SpeServiceInfo> CREATOR = new Parcelable.Creator<SpeServiceInfo>() {
        @Override
        public SpeServiceInfo createFromParcel(Parcel source) {
            return new SpeServiceInfo(source);
        }

        @Override
        public SpeServiceInfo[] newArray(int size) {
            return new SpeServiceInfo[size];
        }
    };
}
