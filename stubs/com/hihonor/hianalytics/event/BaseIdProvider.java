// Stand-in for the analytics SDK's device id provider base, which can't be had here.
package com.hihonor.hianalytics.event;

import android.text.TextUtils;

public abstract class BaseIdProvider {
    private static final int FLAG_HIGH = 4;
    private static final int FLAG_MIDDLE = 2;
    private static final int FLAG_LOW = 1;

    public abstract String getFirstValue();

    public abstract String getSecondValue();

    public abstract String getThirdValue();

    public abstract int getFlags();

    public abstract String sanitize(String raw);

    /**
     * The first enabled, non-empty id: the first value as UDID (high flag), the second as SN
     * (middle flag), the third as IMEI (low flag); NONE when there is none.
     */
    public DeviceIdInfo getEvent() {
        int flags = getFlags();
        if ((flags & FLAG_HIGH) != 0 && !TextUtils.isEmpty(getFirstValue())) {
            return new DeviceIdInfo(DeviceIdInfo.Type.UDID, sanitize(getFirstValue()));
        }
        if ((flags & FLAG_MIDDLE) != 0 && !TextUtils.isEmpty(getSecondValue())) {
            return new DeviceIdInfo(DeviceIdInfo.Type.SN, sanitize(getSecondValue()));
        }
        if ((flags & FLAG_LOW) != 0 && !TextUtils.isEmpty(getThirdValue())) {
            return new DeviceIdInfo(DeviceIdInfo.Type.IMEI, sanitize(getThirdValue()));
        }
        return new DeviceIdInfo(DeviceIdInfo.Type.NONE, "");
    }
}
