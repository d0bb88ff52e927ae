/*
 * Gson model of the capabilitySet object. It groups the per-service settings with an integer
 * service_ability value. Only the hardware fusion settings and that integer have getters, and any
 * key missing from the JSON leaves its field null or 0.
 */
package app.capability2;

import com.google.gson.annotations.SerializedName;

/**
 * CapabilitySet
 *
 */
public class CapabilitySet {
    @SerializedName("audioTransferService")
    private AudioSwitch audioTransferService;

    @SerializedName("naviHandoverService")
    private NaviHandoverService naviHandoverService;

    @SerializedName("hardwareFusionService")
    private HardwareFusionService hardwareFusionService;

    @SerializedName("smartReminderService")
    private SmartReminderService smartReminderService;

    @SerializedName("service_ability")
    private int serviceAbility;

    public HardwareFusionService getHardwareFusionService() {
        return hardwareFusionService;
    }

    public int getServiceAbility() {
        return serviceAbility;
    }
}
