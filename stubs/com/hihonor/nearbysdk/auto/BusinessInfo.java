// Stand-in for the maker's nearby-connection SDK data class BusinessInfo, which can't be had here.
package com.hihonor.nearbysdk.auto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the car side starts for a connection. Setters f() to j() and getters a() to e() pair up:
 * the service action, the service package, the capability class, the capability package and the
 * version.
 */
public class BusinessInfo implements Parcelable {
    public static final Parcelable.Creator<BusinessInfo> CREATOR = new Parcelable.Creator<BusinessInfo>() {
        @Override
        public BusinessInfo createFromParcel(Parcel in) {
            BusinessInfo info = new BusinessInfo(in.readString(), in.readString(), in.readString());
            info.capabilityPackage = in.readString();
            info.version = in.readString();
            return info;
        }

        @Override
        public BusinessInfo[] newArray(int size) {
            return new BusinessInfo[size];
        }
    };

    private String serviceAction;

    private String servicePackage;

    private String capabilityClass;

    private String capabilityPackage;

    private String version;

    public BusinessInfo(String serviceAction, String servicePackage, String capabilityClass) {
        this.serviceAction = serviceAction;
        this.servicePackage = servicePackage;
        this.capabilityClass = capabilityClass;
    }

    public String a() {
        return serviceAction;
    }

    public String b() {
        return servicePackage;
    }

    public String c() {
        return capabilityClass;
    }

    public String d() {
        return capabilityPackage;
    }

    public String e() {
        return version;
    }

    public void f(String serviceAction) {
        this.serviceAction = serviceAction;
    }

    public void g(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public void h(String capabilityClass) {
        this.capabilityClass = capabilityClass;
    }

    public void i(String capabilityPackage) {
        this.capabilityPackage = capabilityPackage;
    }

    public void j(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceAction);
        dest.writeString(servicePackage);
        dest.writeString(capabilityClass);
        dest.writeString(capabilityPackage);
        dest.writeString(version);
    }
}
