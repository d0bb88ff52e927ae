package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import util.SecurityUtils;

import java.util.Locale;

/**
 * device information for slightTWS link
 */
public class DeviceInfoST implements Parcelable {
    /**
     * WIFI WLAN link type
     */
    public static final int LINK_TYPE_WIFI_WLAN = 0x1;

    /**
     * BR link type
     */
    public static final int LINK_TYPE_BR = 0x2;

    /**
     * WLAN BR link type
     */
    public static final int LINK_TYPE_WLAN_BR = 0x3;

    /**
     * WIFI P2P link type
     */
    public static final int LINK_TYPE_WIFI_P2P = 0x4;

    /**
     * WLAN P2P link type
     */
    public static final int LINK_TYPE_WLAN_P2P = 0x5;

    /**
     * BR P2P link type
     */
    public static final int LINK_TYPE_BR_P2P = 0x6;

    /**
     * WLAN BR P2P link type
     */
    public static final int LINK_TYPE_WLAN_BR_P2P = 0x7;

    /**
     * USB link type
     */
    public static final int LINK_TYPE_USB = 0x8;

    /**
     * LAN link type
     */
    public static final int LINK_TYPE_LAN = 0x10;

    /**
     * max bit num for link type
     */
    public static final int LINK_TYPE_MAX_BIT_NUM = 5;

    /**
     * the prefix length
     */
    private static final int PLAIN_PREFIX_LEN = 4;

    /**
     * node address of device
     */
    private String nodeId;

    /**
     * link type of device
     */
    private int linkType;

    /**
     * CREATOR of DeviceInfoST
     */
    public static final Parcelable.Creator<DeviceInfoST> CREATOR = new Parcelable.Creator<DeviceInfoST>() {
        /**
         * Creates an instance of DeviceInfoST from Parcel
         *
         * @param in Parcel used to construct the DeviceInfoST object
         * @return DeviceInfoST object
         */
        @Override
        public DeviceInfoST createFromParcel(Parcel in) {
            return new DeviceInfoST(in);
        }

        /**
         * Creates an array of DeviceInfoST
         *
         * @param size Array length
         * @return Array of DeviceInfoST
         */
        @Override
        public DeviceInfoST[] newArray(int size) {
            return new DeviceInfoST[size];
        }
    };

    /**
     * construct the instance of DeviceInfoST
     *
     * @param in  parcel
     */
    public DeviceInfoST(Parcel in) {
        // The wire format is nodeId as a string, then linkType as an int, and writeToParcel writes
        // them in the same order.
        nodeId = in.readString();
        // linkType is a bit set built from the LINK_TYPE constants: WLAN 0x1, BR 0x2, P2P 0x4, USB
        // 0x8, LAN 0x10. Combined values are ORs, e.g. LINK_TYPE_WLAN_BR_P2P 0x7 = 0x1 | 0x2 |
        // 0x4. LAN at 0x10 is bit 4, which is why LINK_TYPE_MAX_BIT_NUM is 5.
        linkType = in.readInt();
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

    /**
     * to string
     *
     * @return DeviceInfoST info
     */
    @Override
    public String toString() {
        // nodeId goes through SecurityUtils.anonymize, so the full id stays out of the text.
        // linkType prints as a decimal, e.g. 7 for WLAN_BR_P2P.
        return String.format(Locale.ENGLISH, "DeviceInfoST(%s, %d)", SecurityUtils.anonymize(nodeId), linkType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeInt(linkType);
    }
}
