/*
 * Describes one property of a service model: its id, list of allowed values, default value,
 * description, index, access, type, numeric limits and maximum length. Ten fields go into the
 * parcel in a fixed order and the Parcel constructor reads them back in that same order, so the
 * two must change together. The nested InnerValue holds one allowed value with its description and
 * parcels the same way.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import util2.DeepCopy;

public class PropertyModel extends DeepCopy implements Parcelable
{
    public static final Creator<PropertyModel> CREATOR = new Creator<PropertyModel>()
    {
        @Override
        public PropertyModel createFromParcel(Parcel source)
        {
            return new PropertyModel(source);
        }
        
        @Override
        public PropertyModel[] newArray(int size)
        {
            return new PropertyModel[size];
        }
    };
    
    @JSONField(name = "id")
    private String propertyId;
    
    /**
     * Read from the JSON key valueList; each element is one allowed value.
     */
    @JSONField(name = "valueList")
    private List<InnerValue> innerValidValues;
    
    @JSONField(name = "defaultValue")
    private Object defaultValue;
    
    @JSONField(name = "description")
    private String description;
    
    @JSONField(name = "index")
    private int index;
    
    @JSONField(name = "access")
    private int access;
    
    @JSONField(name = "type")
    private String type;
    
    /**
     * Limits are stored as given; nothing here checks that minValue is at most maxValue.
     */
    @JSONField(name = "minValue")
    private int minValue;
    
    @JSONField(name = "maxValue")
    private int maxValue;
    
    @JSONField(name = "maxLength")
    private int maxLength;
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public String toString()
    {
        // Shows only the id and default value, leaving out the allowed values list and limits.
        return "{pId=" + propertyId + ", defVal=" + defaultValue + "}";
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(propertyId);
        // writeList records each element's class, so the reader needs InnerValue's class loader to
        // rebuild it.
        dest.writeList(innerValidValues);
        dest.writeValue(defaultValue);
        dest.writeString(description);
        dest.writeInt(index);
        dest.writeInt(access);
        dest.writeString(type);
        dest.writeInt(minValue);
        dest.writeInt(maxValue);
        dest.writeInt(maxLength);
    }
    
    public PropertyModel()
    {
    }
    
    public PropertyModel(Parcel source)
    {
        propertyId = source.readString();
        innerValidValues = source.readArrayList(InnerValue.class.getClassLoader());
        // The loader of this class is used so a Parcelable default value can be found when it is
        // rebuilt.
        defaultValue = source.readValue(getClass().getClassLoader());
        description = source.readString();
        index = source.readInt();
        access = source.readInt();
        type = source.readString();
        minValue = source.readInt();
        maxValue = source.readInt();
        maxLength = source.readInt();
    }
    
    public Object getDefaultValue()
    {
        return defaultValue;
    }
    
    public String getPropertyId()
    {
        return propertyId;
    }
    
    /**
     * One entry of the allowed values list: a value and its description.
     */
    public static class InnerValue extends DeepCopy implements Parcelable
    {
        public static final Creator<InnerValue> CREATOR = new Creator<InnerValue>()
        {
            @Override
            public InnerValue createFromParcel(Parcel source)
            {
                return new InnerValue(source);
            }
            
            @Override
            public InnerValue[] newArray(int size)
            {
                return new InnerValue[size];
            }
        };
        
        @JSONField(name = "value")
        Object value;
        
        @JSONField(name = "description")
        String description;
        
        @Override
        public int describeContents()
        {
            return 0;
        }
        
        @Override
        public String toString()
        {
            return "{val=" + value + "}";
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Value first, then description; the Parcel constructor reads them in this order.
            dest.writeValue(value);
            dest.writeString(description);
        }
        
        public InnerValue()
        {
        }
        
        public InnerValue(Parcel source)
        {
            // getClass here is InnerValue, so its class loader resolves a Parcelable value.
            this.value = source.readValue(getClass().getClassLoader());
            description = source.readString();
        }
    }
}
