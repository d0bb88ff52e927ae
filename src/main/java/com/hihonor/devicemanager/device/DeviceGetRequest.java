/*
 * Carries a device query across Binder: a DeviceFilter, the calling package, a client id, an int
 * param and a flag that asks to include abandoned devices. The constructors build it on the
 * sending side. writeToParcel and the Parcel constructor move the five fields in the same order.
 */
package com.hihonor.devicemanager.device;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.DeviceFilter;

public class DeviceGetRequest implements Parcelable {
    private DeviceFilter filter;

    private String callingPkgName;

    private String clientId;

    private int param;

    /**
     * Stays false unless the five-argument constructor sets it.
     */
    private boolean withAbandonDev = false;

    public static final Creator<DeviceGetRequest> CREATOR = new Creator<DeviceGetRequest>() {
        @Override
        public DeviceGetRequest createFromParcel(Parcel in) {
            return new DeviceGetRequest(in);
        }

        @Override
        public DeviceGetRequest[] newArray(int size) {
            return new DeviceGetRequest[size];
        }
    };

    /**
     * Leaves param at 0 and withAbandonDev at false.
     */
    public DeviceGetRequest(DeviceFilter filter, String callingPkgName, String clientId) {
        this.filter = filter;
        this.callingPkgName = callingPkgName;
        this.clientId = clientId;
    }

	public DeviceGetRequest(DeviceFilter filter, String callingPkgName, String clientId, int param, boolean withAbandonDev) {
		this.filter = filter;
		this.callingPkgName = callingPkgName;
		this.clientId = clientId;
		this.param = param;
		this.withAbandonDev = withAbandonDev;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeBoolean and readBoolean were added in API level 29, and the annotation silences
     * the lint check for them.
     */
    @SuppressLint("NewApi")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on to the filter, not 0 as in the other fields.
        dest.writeParcelable(filter, flags);
        dest.writeString(callingPkgName);
        dest.writeString(clientId);
        dest.writeInt(param);
        dest.writeBoolean(withAbandonDev);
    }

    @SuppressLint("NewApi")
    public DeviceGetRequest(Parcel parcel) {
        filter = parcel.readParcelable(DeviceFilter.class.getClassLoader());
        callingPkgName = parcel.readString();
        clientId = parcel.readString();
        param = parcel.readInt();
        withAbandonDev = parcel.readBoolean();
    }
}
