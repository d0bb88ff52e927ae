// Stand-in for the maker's device manager SDK schema class EventModel, which can't be had here.
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class EventModel implements Parcelable {
    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "index")
    private int index;

    @JSONField(name = "description")
    private String description;

    public EventModel() {
    }

    public EventModel(Parcel in) {
        id = in.readString();
        index = in.readInt();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(index);
        dest.writeString(description);
    }
}
