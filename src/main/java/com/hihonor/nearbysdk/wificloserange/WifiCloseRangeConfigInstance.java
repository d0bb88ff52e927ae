/*
 * Carries one Wi-Fi close range filter rule as immutable fields that can cross a Parcel: the match
 * patterns, the match rule, a model id, two RSSI values and the channel numbers. The only
 * constructor reads from a Parcel, and writeToParcel writes the same fields in the same order, so
 * adding or reordering a field means changing both.
 */
package com.hihonor.nearbysdk.wificloserange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

/**
 * 数据类，Wi-Fi近距离搜索过滤配置
 */
public class WifiCloseRangeConfigInstance implements Parcelable {
    /**
     * 匹配模式列表
     */
    private final List<String> mMatchPatternList;

    /**
     * 匹配规则
     */
    private final String mMatchRule;

    /**
     * 模型ID
     */
    private final String modelId;

    /**
     * 参考RSSI值
     */
    private final int rssiReference;

    /**
     * RSSI下限值
     */
    private final int rssiLowerLimit;

    /**
     * 信道编号
     */
    private final int[] channels;

    /**
     * 从Parcel构造
     *
     * @param in 序列化输入
     */
    public WifiCloseRangeConfigInstance(Parcel in) {
        // The read order must mirror writeToParcel: pattern list, rule, model id, RSSI reference,
        // RSSI lower limit, channels.
        this.mMatchPatternList = in.createStringArrayList();
        this.mMatchRule = in.readString();
        this.modelId = in.readString();
        this.rssiReference = in.readInt();
        this.rssiLowerLimit = in.readInt();
        // createIntArray returns null when the writer passed a null array, so channels can be
        // null, just as the pattern list can.
        this.channels = in.createIntArray();
    }

    /**
     * Parcelable构造器
     */
    public static final Creator<WifiCloseRangeConfigInstance> CREATOR =
            new Creator<WifiCloseRangeConfigInstance>() {
                @Override
                public WifiCloseRangeConfigInstance createFromParcel(Parcel in) {
                    return new WifiCloseRangeConfigInstance(in);
                }

                @Override
                public WifiCloseRangeConfigInstance[] newArray(int size) {
                    return new WifiCloseRangeConfigInstance[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the channel values rather than the array's identity.
        return "WifiCloseRangeConfigInstance{"
                + "mMatchPatternList=" + mMatchPatternList
                + ", mMatchRule='" + mMatchRule + '\''
                + ", modelId='" + modelId + '\''
                + ", rssiReference=" + rssiReference
                + ", rssiLowerLimit=" + rssiLowerLimit
                + ", channels=" + Arrays.toString(channels) + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(this.mMatchPatternList);
        out.writeString(this.mMatchRule);
        out.writeString(this.modelId);
        out.writeInt(this.rssiReference);
        out.writeInt(this.rssiLowerLimit);
        out.writeIntArray(this.channels);
    }
}
