/*
 * Represents a live service: its id, title, maps keyed by id for properties, events and actions,
 * and an error code. The maps are final and created with the object, so the Parcel constructor
 * fills them in place with readMap instead of replacing them. Parceling writes id, title, the
 * three maps and the error code in one order that both sides share.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

import util2.DeepCopy;

public class Service extends DeepCopy implements Parcelable
{
    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>()
    {
        @Override
        public Service createFromParcel(Parcel source)
        {
            return new Service(source);
        }
        
        @Override
        public Service[] newArray(int size)
        {
            return new Service[size];
        }
    };
    
    public Service(Parcel source)
    {
        serviceId = source.readString();
        title = source.readString();
        // readMap adds entries into the empty maps; each class loader lets Property, Event or
        // Action values be rebuilt, and the read order must match writeToParcel.
        source.readMap(properties, Property.class.getClassLoader());
        source.readMap(events, Event.class.getClassLoader());
        source.readMap(actions, Action.class.getClassLoader());
        errorCode = source.readInt();
    }
    
    @JSONField(name = "serviceId")
    private String serviceId;
    
    @JSONField(name = "title")
    private String title;
    
    /**
     * The reference never changes and getProperties hands out this same map, so changes made
     * through it change this Service.
     */
    @JSONField(name = "properties")
    private final Map<String, Property> properties = new HashMap<>();
    
    @JSONField(name = "events")
    private final Map<String, Event> events = new HashMap<>();
    
    @JSONField(name = "actions")
    private final Map<String, Action> actions = new HashMap<>();
    
    @JSONField(name = "errorCode")
    private int errorCode;
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public String toString()
    {
        return "{svcId=" + serviceId + ", properties=" + properties + ", evnts=" + events + ", acts=" + actions +
            ", title=" + title + ", errCode=" + errorCode + "}";
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(serviceId);
        dest.writeString(title);
        dest.writeMap(properties);
        dest.writeMap(events);
        dest.writeMap(actions);
        // Written last, so it must also be read last in the Parcel constructor.
        dest.writeInt(errorCode);
    }
    
    public Service()
    {
    }

    public Service(String serviceId)
    {
        // The three maps still start empty; only the id is set.
        this.serviceId = serviceId;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    /**
     * The live map, keyed by property id.
     */
    public Map<String, Property> getProperties()
    {
        return properties;
    }
    
    private static final String TAG = "Service";
    
}
