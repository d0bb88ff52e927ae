/*
 * Describes an ability record that travels either as a JSON string, through serialize and
 * unserialize, or as a Parcelable. Both forms carry the same eight fields. toString returns the
 * JSON form, so logging an instance prints every non-null field.
 */
package com.hihonor.hwddmp.spe;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.hihonor.hwddmp.RSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeAbilityInfo implements Parcelable, RSerializable {

    private static final String TAG = "SPE";

    private String deviceId;

    private String serviceId;

    private String abilityType;

    private String abilityClass;

    private String abilityId;

    private String name;

    private boolean canRemote;

    private String extJsonValue;

    public SpeAbilityInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String serialize() {
        // putOpt skips null values, so unset string fields are left out of the JSON. canRemote is
        // always written as a boolean.
        JSONObject all = new JSONObject();
        try {
            all.putOpt("deviceId", deviceId);
            all.putOpt("serviceId", serviceId);
            all.putOpt("abilityType", abilityType);
            all.putOpt("abilityClass", abilityClass);
            all.putOpt("abilityId", abilityId);
            all.putOpt("name", name);
            all.putOpt("canRemote", canRemote);
            all.putOpt("extJsonValue", extJsonValue);

            return all.toString();
        } catch (JSONException e) {
            Log.e(TAG, "serialize err");
            // An empty string tells the caller that serialization failed.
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
            abilityType = all.optString("abilityType", null);
            abilityClass = all.optString("abilityClass", null);
            deviceId = all.optString("deviceId", null);
            serviceId = all.optString("serviceId", null);
            abilityId = all.optString("abilityId", null);
            name = all.optString("name", null);
            canRemote = all.optBoolean("canRemote", false);
            extJsonValue = all.optString("extJsonValue", null);

            return this;
        } catch (JSONException e) {
            Log.e(TAG, "unserialize err");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unserialize illegal " + e.getMessage());
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.serviceId);
        dest.writeString(this.abilityType);
        dest.writeString(this.abilityClass);
        dest.writeString(this.abilityId);
        dest.writeString(this.name);
        // canRemote travels as one byte, 1 for true and 0 for false; the Parcel constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.canRemote ? (byte) 1 : (byte) 0);
        dest.writeString(this.extJsonValue);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, including the canRemote byte
     * between name and extJsonValue.
     */
    public SpeAbilityInfo(Parcel in) {
        this.deviceId = in.readString();
        this.serviceId = in.readString();
        this.abilityType = in.readString();
        this.abilityClass = in.readString();
        this.abilityId = in.readString();
        this.name = in.readString();
        this.canRemote = in.readByte() != 0;
        this.extJsonValue = in.readString();
    }

    public static final Parcelable.Creator<SpeAbilityInfo> CREATOR = new Parcelable.Creator<SpeAbilityInfo>() {
        @Override
        public SpeAbilityInfo createFromParcel(Parcel source) {
            return new SpeAbilityInfo(source);
        }

        @Override
        public SpeAbilityInfo[] newArray(int size) {
            return new SpeAbilityInfo[size];
        }
    };
}
