// Stand-in for the maker's card manager SDK recommended service, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceInfo implements Parcelable {
    public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            ServiceInfo info = new ServiceInfo();
            info.serviceName = in.readString();
            info.serviceType = in.readString();
            info.name = in.readString();
            info.city = in.readString();
            info.widgetType = in.readInt();
            info.cardSize = in.readInt();
            return info;
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };

    private String serviceName;
    private String serviceType;
    private String name;
    private String city;
    private int widgetType;
    private int cardSize;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public void setCardSize(int cardSize) {
        this.cardSize = cardSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceName);
        dest.writeString(serviceType);
        dest.writeString(name);
        dest.writeString(city);
        dest.writeInt(widgetType);
        dest.writeInt(cardSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
