/*
 * Gson-mapped holder for one capability name and its sub-capability names; a field the JSON omits
 * stays null.
 */
package app.capability;

import com.google.gson.annotations.SerializedName;

public class CapabilityBean {
    @SerializedName("capability")
    private String capability;
    @SerializedName("subCapability")
    private String[] subCapability;

    public String getCapability() {
        return capability;
    }

    public String[] getSubCapability() {
        return subCapability;
    }
}
