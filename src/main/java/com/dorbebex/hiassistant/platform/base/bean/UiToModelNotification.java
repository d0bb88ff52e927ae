/*
 * Message sent from the UI to the model, made of an integer notification type and a Bundle of
 * string and boolean values. Callers set the type to one of the ID constants, add values under
 * keys, and the receiver reads them back with defaults of "" or false when a key is absent.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import android.os.Bundle;

public class UiToModelNotification {
    /**
     * Type ids 0 to 3; ids 0, 1 and 2 have a matching intent key string below, and UI_CALL_BACK_ID
     * has none.
     */
    public static final int UI_CALL_BACK_ID = 3;
    public static final int UI_SELECT_CONTACT_ID = 1;
    public static final String UI_SELECT_CONTACT_INTENT_KEY = "SELECT_CONTACT";
    public static final int UI_SELECT_EMERGENCY_CALL_ID = 2;
    public static final String UI_SELECT_EMERGENCY_CALL_INTENT_KEY = "SELECT_EMERGENCY_CALL";
    public static final int UI_UPDATE_CONTENT_ID = 0;
    public static final String UI_UPDATE_CONTENT_INTENT_KEY = "UPDATE_CONTENT";
    /**
     * Created with the object, so addValue can always write into it without first creating a
     * Bundle.
     */
    private Bundle notificationData = new Bundle();
    /**
     * Defaults to 0, which equals UI_UPDATE_CONTENT_ID until setNotificationType runs.
     */
    private int notificationType;
    public void addValue(String key, String value) {
        this.notificationData.putString(key, value);
    }
    public int getNotificationType() {
        return this.notificationType;
    }
    public String getStringValue(String key) {
        Bundle bundle = this.notificationData;
        // Bundle.getString with a default returns "" when the key is missing or maps to null, so
        // callers never get null here.
        return bundle != null ? bundle.getString(key, "") : "";
    }
    public boolean isGetValue(String key) {
        Bundle bundle = this.notificationData;
        if (bundle != null) {
            // Returns false for a missing key, and Bundle also returns the default when the key
            // holds a non-boolean value such as a string.
            return bundle.getBoolean(key, false);
        }
        return false;
    }
    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
    /**
     * Strings and booleans share one Bundle, so adding a boolean under a key that already holds a
     * string replaces the string, and the reverse also holds.
     */
    public void addValue(String key, boolean isValue) {
        this.notificationData.putBoolean(key, isValue);
    }
}
