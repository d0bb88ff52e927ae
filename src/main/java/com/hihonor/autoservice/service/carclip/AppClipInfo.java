/*
 * Carries the description of one app clip (version code, UUID, intent string, phrases, icon,
 * label, name, package and its ServiceInfo) across process boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor are a matched pair: they must write and read the fields
 * in exactly the same order, and CREATOR sends all unmarshalling through that constructor.
 */
package com.hihonor.autoservice.service.carclip;

import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.UUID;

public class AppClipInfo implements Parcelable {
    private static final String TAG = "AppClipInfo";

    private int versionCode;
    private UUID uuid;
    private String intent;
    /**
     * Must be non-null before the Parcel constructor runs, because readStringList adds the read
     * strings into the list it is given.
     */
    private ArrayList<String> phrases = new ArrayList<>();// 存放词条
    private Icon mIcon;// 图标
    private String label;// 标题
    private String name;
    private String pkg;// 包名

    private ServiceInfo mServiceInfo;

    @Override
    public String toString() {
        return "AppClipInfo{" +
                "versionCode='" + versionCode + '\'' +
                ", intent='" + intent + '\'' +
                ", phrases='" + phrases + '\'' +
                ", mIcon=" + mIcon +
                ", label='" + label + '\'' +
                ", name='" + name + '\'' +
                ", pkg='" + pkg + '\'' +
                ", mServiceInfo=" + mServiceInfo +
                '}';
    }

    public AppClipInfo(Parcel in) {
        this.versionCode = in.readInt();
        // The UUID travels in its string form. UUID.fromString throws IllegalArgumentException on
        // a string not in UUID format, and NullPointerException if a null string was written.
        this.uuid = UUID.fromString(in.readString());
        this.intent = in.readString();
        in.readStringList(phrases);
        this.mIcon = in.readParcelable(null);
        this.label = in.readString();
        this.name = in.readString();
        this.pkg = in.readString();
        this.mServiceInfo = in.readParcelable(ServiceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.versionCode);
        // Precondition: uuid must be set before marshalling, because toString is called on it
        // directly.
        parcel.writeString(this.uuid.toString());
        parcel.writeString(this.intent);
        parcel.writeStringList(this.phrases);
        parcel.writeParcelable(this.mIcon, flags);
        parcel.writeString(this.label);
        parcel.writeString(this.name);
        parcel.writeString(this.pkg);
        parcel.writeParcelable(mServiceInfo, flags);
    }

    public static final Creator<AppClipInfo> CREATOR = new Creator<AppClipInfo>() {
        @Override
        public AppClipInfo createFromParcel(Parcel source) {
            return new AppClipInfo(source);
        }

        @Override
        public AppClipInfo[] newArray(int size) {
            return new AppClipInfo[size];
        }
    };
}
