package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.hwddmp.discover.DeviceType;

import util.SecurityUtils;

import java.util.Locale;

/**
 * basic information like node id
 */
public class NodeBasicInfo implements Parcelable {
    /**
     * device name
     */
    private String name;

    /**
     * the device type
     */
    private DeviceType deviceType;

    /**
     * self finding flag
     */
    private boolean isSelfFinding;

    /**
     * near field flag
     */
    private boolean isNearField;

    /**
     * wlan found flag
     */
    private boolean isWlanFound;

    /**
     * support br selffinding flag
     */
    private boolean isSupportBrSelffinding;

    /**
     * node Id
     */
    private String nodeId;

    /**
     * the prefix length
     */
    private static final int PLAIN_PREFIX_LEN = 4;

    /**
     * CREATOR of nodeBasicInfo
     */
    public static final Creator<NodeBasicInfo> CREATOR = new Creator<NodeBasicInfo>() {
        @Override
        public NodeBasicInfo createFromParcel(Parcel in) {
            return new NodeBasicInfo(in);
        }

        @Override
        public NodeBasicInfo[] newArray(int size) {
            return new NodeBasicInfo[size];
        }
    };

    /**
     * write the info to parcel
     *
     * @param dest  destination parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire format: name, device type as an int, then nodeId. A null type is written as -1.
        dest.writeString(name);
        if (deviceType == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(deviceType.toByte());
        }

        dest.writeString(nodeId);
    }

    /**
     * read the basic info from parcel
     *
     * @param in  parcel
     */
    public final void readFromParcel(Parcel in) {
        name = in.readString();

        int typeValue = in.readInt();
        // -1 leaves deviceType untouched, which is null on an instance built from the constructor.
        // Any other value keeps only its low 8 bits, e.g. 0x1F3 & 0xff gives 0xF3.
        if (typeValue != -1) {
            deviceType = DeviceType.fromByte((byte) (typeValue & 0xff));
        }

        nodeId = in.readString();
    }

    /**
     * construct the instance of NodeBasicInfo
     *
     * @param in  parcel
     */
    public NodeBasicInfo(Parcel in) {
        // A null parcel leaves every field at its default: null strings and type, and false flags.
        if (in != null) {
            readFromParcel(in);
        }
    }

    /**
     * to string
     *
     * @return node basic info
     */
    @Override
    public String toString() {
        // nodeId is anonymized in the text, while name and type print as they are.
        return String.format(Locale.ENGLISH, "NodeBasicInfo(%s, %s, %s)", name, deviceType,
                SecurityUtils.anonymize(nodeId));
    }

    /**
     * Gets the description contents.
     *
     * @return Always 0
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
