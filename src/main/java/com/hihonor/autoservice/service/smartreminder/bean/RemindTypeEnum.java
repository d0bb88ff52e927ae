/*
 * Gives each reminder kind the int code its beans return from getRemindType: NOTIFICATION 1,
 * YOYO_SUGGESTION 2.
 */
package com.hihonor.autoservice.service.smartreminder.bean;

/**
 * 提示类型
 *
 */
public enum RemindTypeEnum {
    NOTIFICATION(1),
    YOYO_SUGGESTION(2);

    private int mType;

    RemindTypeEnum(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
