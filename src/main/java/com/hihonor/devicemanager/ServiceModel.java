/*
 * Describes a service model: its id, index, title, description and typed lists of property, event
 * and action models, which ProductModel holds as its services. The lists are parcelled with
 * writeTypedList and read back with createTypedArrayList, which store no class names and rebuild
 * each element through the given CREATOR. The element types and the seven-field order must
 * therefore match on both sides.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import util2.DeepCopy;

public class ServiceModel extends DeepCopy implements Parcelable
{
    public static final Creator<ServiceModel> CREATOR = new Creator<ServiceModel>()
    {
        @Override
        public ServiceModel createFromParcel(Parcel source)
        {
            return new ServiceModel(source);
        }

        @Override
        public ServiceModel[] newArray(int size)
        {
            return new ServiceModel[size];
        }
    };

    @JSONField(name = "id")
    private String serviceId;

    @JSONField(name = "index")
    private int index;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "propertyList")
    private List<PropertyModel> propertyModelList;

    @JSONField(name = "eventList")
    private List<EventModel> eventModelList;

    @JSONField(name = "actionList")
    private List<ActionModel> actionModelList;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return "{" + "svcId=" + serviceId + ", " + "idx=" + index + ", " + "title=" + title + ", " + "des=" + description
            + ", " + "pModList=" + propertyModelList + ", " + "evntModList=" + eventModelList + ", " + "actModList="
            + actionModelList + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(serviceId);
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(description);
        // A null list is written as a -1 count, and createTypedArrayList then returns null, so
        // null survives the round trip.
        dest.writeTypedList(propertyModelList);
        dest.writeTypedList(eventModelList);
        dest.writeTypedList(actionModelList);
    }

    public ServiceModel()
    {
    }

    public ServiceModel(Parcel source)
    {
        serviceId = source.readString();
        index = source.readInt();
        title = source.readString();
        description = source.readString();
        // Each list is read with the CREATOR of the type its writer used; order here follows
        // writeToParcel.
        propertyModelList = source.createTypedArrayList(PropertyModel.CREATOR);
        eventModelList = source.createTypedArrayList(EventModel.CREATOR);
        actionModelList = source.createTypedArrayList(ActionModel.CREATOR);
    }

    public List<PropertyModel> getPropertyModelList()
    {
        // A null list yields a new empty ArrayList on each call, so anything added to it is not
        // kept in this model.
        if (null == propertyModelList)
        {
            return new ArrayList<>();
        }
        return propertyModelList;
    }

    public String getServiceId()
    {
        return serviceId;
    }
}
