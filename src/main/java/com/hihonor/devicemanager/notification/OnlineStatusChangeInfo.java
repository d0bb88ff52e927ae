/*
 * Reports an online-status change: what kind of change it is, which channel the notification
 * matches, and the device's current list of OnlineType values. The two nested enums each go
 * through the parcel as their ordinal and decode an unknown index to their first constant. The
 * outer class writes the two enums and then the typed list, and its Parcel constructor reads them
 * back in that order.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.OnlineType;

import java.util.List;

/**
 * 上报上下线状态变更
 */
public class OnlineStatusChangeInfo implements Parcelable {
    /**
     * 上下线状态变更
     */
    public enum OnlineStatusChangeType implements Parcelable {
        // 上线
        ONLINE,
        // 下线
        OFFLINE,
        // 更新
        UPDATE;

        /**
         * ONLINE, OFFLINE and UPDATE travel as 0, 1 and 2.
         */
        public static final Creator<OnlineStatusChangeType> CREATOR = new Creator<OnlineStatusChangeType>() {
            @Override
            public OnlineStatusChangeType createFromParcel(Parcel in) {
                int index = in.readInt();
                // An index of 3 or more falls back to ONLINE rather than null, so an unknown
                // change kind reads as "online".
                if (index >= OnlineStatusChangeType.values().length) {
                    return OnlineStatusChangeType.ONLINE;
                }
                return OnlineStatusChangeType.values()[index];
            }

            @Override
            public OnlineStatusChangeType[] newArray(int size) {
                return new OnlineStatusChangeType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }
    }

    /**
     * Selects which channel a notification applies to. MATCH_ALL, MATCH_NEARBY and MATCH_CLOUD
     * travel as 0, 1 and 2.
     */
    public enum NotificationMatchType implements Parcelable {
        /**
         * 匹配所有通道
         */
        MATCH_ALL,
        /**
         * 匹配Nearby通道
         */
        MATCH_NEARBY,
        /**
         * 匹配Cloud通道
         */
        MATCH_CLOUD;

        public static final Creator<NotificationMatchType> CREATOR = new Creator<NotificationMatchType>() {
            @Override
            public NotificationMatchType createFromParcel(Parcel in) {
                int index = in.readInt();
                // An index of 3 or more falls back to MATCH_ALL, the widest match.
                if (index >= NotificationMatchType.values().length) {
                    return NotificationMatchType.MATCH_ALL;
                }
                return NotificationMatchType.values()[index];
            }

            @Override
            public NotificationMatchType[] newArray(int size) {
                return new NotificationMatchType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }
    }

    /**
     * 上下线状态变更类型
     */
    private final OnlineStatusChangeType onlineStatusChangeType;

    /**
     * 通知匹配方式
     */
    private final NotificationMatchType notificationMatchType;

    /**
     * 当前的连接状态类型
     */
    private final List<OnlineType> curOnlineType;

    /**
     * Reads the two enums and then the list, in the same order writeToParcel uses.
     */
    public OnlineStatusChangeInfo(Parcel in) {
        onlineStatusChangeType = in.readParcelable(getClass().getClassLoader());
        notificationMatchType = in.readParcelable(getClass().getClassLoader());
        // Decodes the list with OnlineType.CREATOR because writeTypedList records no class names.
        // A null list written as count -1 comes back as null.
        curOnlineType = in.createTypedArrayList(OnlineType.CREATOR);
    }

    public static final Creator<OnlineStatusChangeInfo> CREATOR = new Creator<OnlineStatusChangeInfo>() {
        @Override
        public OnlineStatusChangeInfo createFromParcel(Parcel in) {
            return new OnlineStatusChangeInfo(in);
        }

        @Override
        public OnlineStatusChangeInfo[] newArray(int size) {
            return new OnlineStatusChangeInfo[size];
        }
    };

    /**
     * 获取curOnlineType
     *
     * @return List<OnlineType>
     */
    public List<OnlineType> getCurOnlineType() {
        // Returns the field itself, so changes made by the caller alter this object.
        return curOnlineType;
    }

    /**
     * 获取notificationMatchType
     *
     * @return NotificationMatchType
     */
    public NotificationMatchType getNotificationMatchType() {
        return notificationMatchType;
    }

    /**
     * 获取onlineStatusChangeType
     *
     * @return OnlineStatusChangeType
     */
    public OnlineStatusChangeType getOnlineStatusChangeType() {
        return onlineStatusChangeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parcel
     *
     * @param dest parcel
     * @param flags 标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(onlineStatusChangeType, 0);
        dest.writeParcelable(notificationMatchType, 0);
        // Writes the element count and then each element's own fields.
        dest.writeTypedList(curOnlineType);
    }
}
