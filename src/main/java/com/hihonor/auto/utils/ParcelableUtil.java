/*
 * Rebuilds a Parcel from raw bytes and reads a Parcelable object back out of it with the given
 * Creator.
 */
package com.hihonor.auto.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解析工具类
 *
 */
public class ParcelableUtil {
    /**
     * byte数组转成Parcel对象
     *
     * @param bytes 数据
     * @return Parcel
     */
    public static Parcel bytesToParcel(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            LogUtil.logWarn("ParcelableUtil", "invalid bytes");
            return null;
        }
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // anything is read.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * byte数组转成对应对象
     *
     * @param bytes 数据
     * @param creator creator
     * @param <T> T
     * @return T
     */
    public static <T> T bytesToParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = bytesToParcel(bytes);
        if (parcel == null) {
            LogUtil.logWarn("ParcelableUtil", "invalid bytes");
            return null;
        }
        // The bytes must hold what the creator's type wrote, in the same layout. The parcel is
        // recycled right after reading, returning it to the pool that Parcel.obtain took it from.
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }
}
