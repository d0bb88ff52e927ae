/*
 * Reminder of the YoYo suggestion kind. getRemindPkgName and getRemindId return the stored package
 * name and id, getRemindData always returns an empty string, and getRemindType returns 2, the
 * YOYO_SUGGESTION code from RemindTypeEnum.
 */
package com.hihonor.autoservice.service.smartreminder.bean;

/**
 * YoYo的提醒数据
 *
 */
public class YoYoRemindBean implements ReminderBean {
    private static final String TAG = "YoYoRemindBean: ";

    private String mYoYoRemindId;
    private String mPackageName;
    private String mDeviceName;
    private int mYoYoRemindType;

    @Override
    public String getRemindPkgName() {
        return mPackageName;
    }

    @Override
    public String getRemindId() {
        return mYoYoRemindId;
    }

    @Override
    public String getRemindData() {
        return "";
    }

    @Override
    public int getRemindType() {
        return RemindTypeEnum.YOYO_SUGGESTION.getType();
    }
}
