/*
 * Gson entity in which the vehicle capability sits under the JSON key
 * VehicleControlCapabilityResp, wrapped in a CapabilityHolder.
 */
package vehicle;

import com.google.gson.annotations.SerializedName;

/**
 * Vehicle control capability response entity class
 *
 */
public class VehicleControlCapabilityResponse {
    public static class CapabilityHolder {
        public VehicleControlCapability capability;

        /**
         * These static helpers take the holder explicitly. The setter returns the capability it
         * was given.
         */
        public static VehicleControlCapability getCapability(CapabilityHolder holder) {
            return holder.capability;
        }

        public static VehicleControlCapability setCapability(CapabilityHolder holder, VehicleControlCapability capability) {
            holder.capability = capability;
            return capability;
        }
    }

    /**
     * The holder starts out as an empty instance. If Gson finds no such key, the holder keeps this
     * default, so getCapability returns null instead of failing on a null holder.
     */
    @SerializedName("VehicleControlCapabilityResp")
    private CapabilityHolder holder = new CapabilityHolder();

    public VehicleControlCapability getCapability() {
        return CapabilityHolder.getCapability(holder);
    }

    public CapabilityHolder getHolder() {
        return holder;
    }

    public void setCapability(VehicleControlCapability capability) {
        CapabilityHolder.setCapability(holder, capability);
    }
}
