// Stand-in for the maker's nearby-connection SDK base class PublishDeviceInfo, which can't be had here.
package com.hihonor.nearbysdk.closeRange;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device published for close-range discovery: product id, address and device type.
 */
public class PublishDeviceInfo implements Parcelable {
    public static final Parcelable.Creator<PublishDeviceInfo> CREATOR = new Parcelable.Creator<PublishDeviceInfo>() {
        @Override
        public PublishDeviceInfo createFromParcel(Parcel in) {
            return new PublishDeviceInfo(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public PublishDeviceInfo[] newArray(int size) {
            return new PublishDeviceInfo[size];
        }
    };

    private String productId;

    private String deviceAddress;

    private int deviceType;

    protected PublishDeviceInfo() {
    }

    public PublishDeviceInfo(String productId, String deviceAddress, int deviceType) {
        this.productId = productId;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(deviceAddress);
        dest.writeInt(deviceType);
    }
}
