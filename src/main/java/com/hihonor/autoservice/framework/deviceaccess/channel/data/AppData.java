/*
 * AppData carries one app message (source package, message id, type, payload and whether the user
 * started it) across an Android Binder boundary as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order that writeToParcel(Parcel, int) writes them, so the two must change
 * together. The no-argument constructor plus the setters build an instance on the sending side,
 * and CREATOR rebuilds it on the receiving side.
 */
package com.hihonor.autoservice.framework.deviceaccess.channel.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hihonor.autoservice.parcel.IParcelable;
import com.hihonor.autoservice.parcel.IParceler;

/**
 * AppData
 */
public class AppData extends IParcelable implements Parcelable {
    /**
     * Android uses this creator to unmarshal: createFromParcel hands the parcel to the Parcel
     * constructor, and newArray returns an array of the given size whose slots are all null.
     */
    public static final Parcelable.Creator<AppData> CREATOR = new Parcelable.Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
    private static final String TAG = "AppData";

    private String packageName;

    private String messageId;

    private String messageData;

    private int messageType;

    private boolean hasUserInitiated;

    /**
     * AppData
     */
    public AppData() {
        //默认构造函数
    }

    /**
     * AppData
     *
     * @param in_parcel
     */
    public AppData(Parcel in_parcel) {
        super();
        packageName = in_parcel.readString();
        hasUserInitiated = in_parcel.readBoolean();
        messageId = in_parcel.readString();
        messageType = in_parcel.readInt();
        messageData = in_parcel.readString();
    }

    /**
     * getMessageData
     *
     * @return {@link String}
     */
    public String getMessageData() {
        return messageData;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are flattened into the parcel.
        return 0;
    }

    public boolean isHasUserInitiated() {
        return hasUserInitiated;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHasUserInitiated(boolean hasUserInitiated) {
        this.hasUserInitiated = hasUserInitiated;
    }

    @Override
    public void writeToParcel(IParceler parceler) {
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Keep this write order identical to the read order in the Parcel constructor.
        dest.writeString(packageName);
        dest.writeBoolean(hasUserInitiated);
        dest.writeString(messageId);
        dest.writeInt(messageType);
        dest.writeString(messageData);
    }

}
