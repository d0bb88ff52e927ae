/*
 * Event carries an event id, a description and an integer-keyed output map, and moves between
 * processes as a Parcelable. The CREATOR rebuilds it through the Parcel constructor, which reads
 * fields in the same order writeToParcel writes them. It also meets the id/value comparison
 * contract of ISimpleGettableData by pairing eventId with outDataList.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import util2.DeepCopy;

public class Event extends DeepCopy implements ISimpleGettableData
{
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>()
    {
        @Override
        public Event createFromParcel(Parcel source)
        {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size)
        {
            return new Event[size];
        }
    };
    
    public Event(Parcel source)
    {
        // Reads id, then description, then the map; changing the order here without changing
        // writeToParcel breaks every Event sent across a process.
        eventId = source.readString();
        eventDesc = source.readString();
        outDataList = source.readHashMap(null);
    }
    
    @JSONField(name = "eventId")
    private String eventId;
    
    @JSONField(name = "eventDesc")
    private String eventDesc;
    
    @JSONField(name = "outDataList")
    private Map<Integer, Object> outDataList;
    
    /**
     * Not written to or read from the parcel, so an Event built by createFromParcel has reportId
     * 0.
     */
    @JSONField(name = "reportId")
    private long reportId;
    
    /**
     * Kept out of JSON output by serialize = false and also not parcelled, so here it only shows
     * up in toString.
     */
    @JSONField(serialize = false)
    private List<Property> attachedPropertyList;
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public String toString()
    {
        return "{" + "evtId='" + eventId + ", " + "evtDes='" + eventDesc + ", " + "outData=" + outDataList + ", "
            + "pList=" + attachedPropertyList + ", " + "rptId=" + reportId + "}";
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(eventId);
        dest.writeString(eventDesc);
        dest.writeMap(outDataList);
    }
    
    public Event()
    {
    }
    
    @Override
    public boolean equal(ISimpleGettableData p)
    {
        if (null == p)
        {
            return false;
        }
        // Equal when the ids match and the maps are equal by Objects.equals, which counts two null
        // maps as equal; a null eventId on this side throws NullPointerException.
        return this.eventId.equals(p.obtainId()) && Objects.equals(this.outDataList, p.obtainValue());
    }
    
    @Override
    public String obtainId()
    {
        return this.eventId;
    }
    
    @Override
    public Object obtainValue()
    {
        return this.outDataList;
    }
    
}
