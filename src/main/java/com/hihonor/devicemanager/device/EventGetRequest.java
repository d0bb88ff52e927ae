/*
 * Moves a node id and two maps keyed by service id through a Parcel: one map holds lists of event
 * ids, the other lists of Event objects. The constructor or readFromParcel must read the string,
 * the id map and the event map in the same order writeToParcel emits them.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventGetRequest implements Parcelable {
    private String nodeId;

    private Map<String, List<String>> serviceIdEventIdsMap = new HashMap<>();

    private Map<String, List<Event>> serviceIdEventsMap = new HashMap<>();

    public static final Creator<EventGetRequest> CREATOR = new Creator<EventGetRequest>() {
        @Override
        public EventGetRequest createFromParcel(Parcel in) {
            return new EventGetRequest(in);
        }

        @Override
        public EventGetRequest[] newArray(int size) {
            return new EventGetRequest[size];
        }
    };

    public EventGetRequest(Parcel in) {
        nodeId = in.readString();
        // readHashMap replaces the field's initial empty map with a newly built one. The event map
        // below is filled in place, and its reader uses Event's class loader so Event values can
        // be recreated.
        serviceIdEventIdsMap = in.readHashMap(null);
        in.readMap(serviceIdEventsMap, Event.class.getClassLoader());
    }

    public void readFromParcel(Parcel in) {
        this.nodeId = in.readString();
        // readMap puts the entries into the existing maps rather than replacing them. Any entry
        // already held stays unless the parcel carries the same key.
        in.readMap(serviceIdEventIdsMap, Event.class.getClassLoader());
        in.readMap(serviceIdEventsMap, Event.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeMap(serviceIdEventIdsMap);
        dest.writeMap(serviceIdEventsMap);
    }
}
