/*
 * Gson root of the configuration JSON, holding a version, a description and the capabilitySet.
 * getCapabilitySet returns null when that key is absent.
 */
package app.capability2;

import com.google.gson.annotations.SerializedName;

/**
 * configInfo
 *
 */
public class ConfigInfo {
    @SerializedName("configVersion")
    private String configVersion;

    @SerializedName("configDesc")
    private String configDesc;

    @SerializedName("capabilitySet")
    private CapabilitySet capabilitySet;

    public CapabilitySet getCapabilitySet() {
        return capabilitySet;
    }
}
