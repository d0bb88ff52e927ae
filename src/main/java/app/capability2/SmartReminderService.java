/*
 * Gson model of the smartReminderService flags. The annotations map JSON keys whose spelling
 * differs from the field names.
 */
package app.capability2;

import com.google.gson.annotations.SerializedName;

/**
 * SmartReminderService
 *
 */
public class SmartReminderService {
    @SerializedName("YOYOCardTransfer")
    private boolean yoyoCardTransfer;

    @SerializedName("incomingVoIP")
    private boolean incomingVoip;

    @SerializedName("incomingText")
    private boolean incomingText;
}
