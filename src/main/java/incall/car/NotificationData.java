/*
 * Holds one in-call notification unpacked from a pushed Bundle, plus the row view and shown flag
 * that InCallNotificationManager attaches later.
 */
package incall.car;

import android.app.PendingIntent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.hihonor.auto.carlifeplus.carincall.notification.NotificationRow;

/**
 * 通知栏数据
 */
public class NotificationData {
    public String channelId;

    public RemoteViews remoteViews = null;

    public int id;

    public int type;

    public int stayMaxTime;

    public String key;

    public final String packageName;

    public NotificationRow row = null;

    public boolean mNotified = false;

    public PendingIntent contentIntent = null;

    /**
     * 构造函数
     *
     * @param pushBundle 推送包
     */
    public NotificationData(Bundle pushBundle) {
        // 默认为电话的包名
        packageName = "com.android.incallui";
        channelId = pushBundle.getString("channelId");
        id = pushBundle.getInt("id");
        type = pushBundle.getInt("type");
        // A missing id or type reads as 0, while a missing stay time falls back to 10000.
        stayMaxTime = pushBundle.getInt("notification_stay_max_time", 10000);
        // A remoteViews entry of any other type is ignored and the field stays null.
        if (pushBundle.getParcelable("remoteViews") instanceof RemoteViews) {
            remoteViews = (RemoteViews) pushBundle.getParcelable("remoteViews");
        }
        // The package is fixed, so the key depends only on id. For example, id 7 gives
        // "com.android.incallui|7", and two pushes with the same id map to the same cache entry
        // and row.
        key = packageName + "|" + id;
    }

    public String getChannelId() {
        return channelId;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStayMaxTime() {
        return stayMaxTime;
    }

    public NotificationRow getRow() {
        return row;
    }

    public boolean isPhoneType() {
        return this.type == 2;
    }

    public boolean isNotified() {
        return mNotified;
    }

    public void setNotified(boolean notified) {
        mNotified = notified;
    }

    public void setRow(NotificationRow row) {
        this.row = row;
    }
}
