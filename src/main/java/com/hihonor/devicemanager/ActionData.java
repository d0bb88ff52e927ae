/*
 * One indexed value inside an Action's input or output list, parcelled as index, property id and a
 * generic value. The JSON annotation excludes the property id, but the id still travels through
 * the Parcel, and toString masks the value with DataMasker keyed by that id.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

import util2.DataMasker;
import util2.DeepCopy;

/**
 * @class ActionData
 */
public class ActionData extends DeepCopy implements Parcelable {
    @JSONField(name = "index")
    private int index;

    /**
     * Defaults to the empty string, so toString hands the masker a non-null key when no id was
     * set.
     */
    @JSONField(deserialize = false, serialize = false)
    private String propertyId = "";

    @JSONField(name = "value")
    private Object value;

    /**
     * ActionData构造函数.
     */
    public ActionData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{idx=" + index
                + ", pId='" + propertyId
                + ", pVal=" + DataMasker.maskByKey(propertyId, Objects.toString(value))
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(propertyId);
        // writeValue tags the value with its runtime type, so readValue can rebuild it; the
        // constructor passes this class's loader for that.
        dest.writeValue(value);
    }

    public static final Creator<ActionData> CREATOR = new Creator<ActionData>() {
        @Override
        public ActionData createFromParcel(Parcel in) {
            return new ActionData(in);
        }

        @Override
        public ActionData[] newArray(int size) {
            return new ActionData[size];
        }
    };

    public ActionData(Parcel in) {
        index = in.readInt();
        propertyId = in.readString();
        value = in.readValue(this.getClass().getClassLoader());
    }
}
