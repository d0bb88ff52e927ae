/*
 * Property is an id/value pair that serves as the gettable data item of the ISimpleGettableData
 * contract. It crosses processes as the id string followed by the value written with writeValue,
 * and JSON maps the same two fields. toString passes the value through DataMasker keyed by the id
 * before printing it.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

import util2.DataMasker;
import util2.DeepCopy;

public class Property extends DeepCopy implements ISimpleGettableData
{
    public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>()
    {
        @Override
        public Property createFromParcel(Parcel source)
        {
            return new Property(source);
        }

        @Override
        public Property[] newArray(int size)
        {
            return new Property[size];
        }
    };

    public Property(Parcel source)
    {
        this.propertyId = source.readString();
        // readValue rebuilds whatever type writeValue recorded; the order id then value must match
        // writeToParcel.
        this.propertyValue = source.readValue(null);
    }

    public Property()
    {
    }

    public Property(String propertyId, Object propertyValue)
    {
        this.propertyId = propertyId;
        this.propertyValue = propertyValue;
    }

    @JSONField(name = "propertyId")
    private String propertyId;

    @JSONField(name = "propertyValue")
    private Object propertyValue;

    /**
     * Excluded from JSON in both directions and absent from the parcel, so neither route carries
     * it and a parcelled copy has 0.
     */
    @JSONField(name = "reportId", serialize = false, deserialize = false)
    private long reportId;

    public String getPropertyId()
    {
        return propertyId;
    }

    public Object getPropertyValue()
    {
        return propertyValue;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        // Objects.toString turns a null value into the text null before it reaches maskByKey,
        // which receives the id as well.
        return "{pId=" + propertyId + ", " + "pVal=" + DataMasker.maskByKey(propertyId, Objects.toString(propertyValue))
            + ", " + "rptId=" + reportId + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.propertyId);
        dest.writeValue(this.propertyValue);
    }

    @Override
    public boolean equal(ISimpleGettableData p)
    {
        if (null == p)
        {
            return false;
        }
        // Equal when ids match and values are equal by Objects.equals, so two null values count as
        // equal; a null propertyId on this side throws NullPointerException.
        return this.propertyId.equals(p.obtainId()) && Objects.equals(this.propertyValue, p.obtainValue());
    }

    @Override
    public String obtainId()
    {
        return this.propertyId;
    }

    @Override
    public Object obtainValue()
    {
        return this.propertyValue;
    }
}
