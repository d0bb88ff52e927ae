/*
 * Pairs a close range business type with a list of WifiCloseRangeConfigInstance rules and moves
 * them across a Parcel. The business type travels as its enum name and the rules as a typed list,
 * and the creator rebuilds both and passes them to the public constructor. Equality and hashing
 * look only at the business type, so filters with the same type but different rule lists are
 * equal.
 */
package com.hihonor.nearbysdk.wificloserange;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.hihonor.nearbysdk.closeRange.CloseRangeBusinessType;
import com.hihonor.nearbysdk.closeRange.CloseRangeEventFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据类，Wi-Fi近距离过滤器
 */
public class WifiCloseRangeFilter implements Parcelable {
    private static final String TAG = "WifiCloseRangeFilter";

    /**
     * 业务类型
     */
    private CloseRangeBusinessType businessType;

    /**
     * 过滤规则配置实例列表
     */
    private List<WifiCloseRangeConfigInstance> configInstanceList;

    /**
     * 全参数构造函数
     *
     * @param businessType 业务类型
     * @param list 过滤规则配置实例列表
     */
    public WifiCloseRangeFilter(CloseRangeBusinessType businessType, List<WifiCloseRangeConfigInstance> list) {
        this.businessType = businessType;
        // Copies into a new list, so later changes to the caller's list do not reach this filter;
        // a null list makes addAll throw.
        this.configInstanceList = new ArrayList<>();
        this.configInstanceList.addAll(list);
    }

    public static final Creator<WifiCloseRangeFilter> CREATOR = new Creator<WifiCloseRangeFilter>() {
        @Override
        public WifiCloseRangeFilter createFromParcel(Parcel in) {
            // valueOf needs the exact name written by writeToParcel and throws
            // IllegalArgumentException for a name that matches no constant.
            CloseRangeBusinessType businessType = CloseRangeBusinessType.valueOf(in.readString());
            List<WifiCloseRangeConfigInstance> configInstanceList = new ArrayList<>();
            // Each element is rebuilt through WifiCloseRangeConfigInstance.CREATOR, matching the
            // writeTypedList call below.
            in.readTypedList(configInstanceList, WifiCloseRangeConfigInstance.CREATOR);
            return new WifiCloseRangeFilter(businessType, configInstanceList);
        }

        @Override
        public WifiCloseRangeFilter[] newArray(int size) {
            return new WifiCloseRangeFilter[size];
        }
    };

    public CloseRangeBusinessType getBusinessType() {
        return businessType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WifiCloseRangeFilter)) {
            return false;
        }
        WifiCloseRangeFilter cloneRangeEventFilter = (WifiCloseRangeFilter) obj;
        return getBusinessType().equals(cloneRangeEventFilter.getBusinessType());
    }

    @Override
    public int hashCode() {
        // Uses the type's tag, so filters that are equal by business type also share a hash.
        return getBusinessType().getTag();
    }

    @Override
    public String toString() {
        return "CloseRangeEventFilter{"
                + "businessType=" + businessType
                + ", configInstanceList=" + configInstanceList + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.businessType.name());
        out.writeTypedList(this.configInstanceList);
    }
}
