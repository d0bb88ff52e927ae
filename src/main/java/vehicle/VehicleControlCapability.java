/*
 * Plain data object holding a vehicle's identifiers, firmware, hardware and model, exposed through
 * public fields and accessors.
 */
package vehicle;

/**
 * Vehicle control capability
 *
 */
public class VehicleControlCapability {
    public String vehicleId;

    public String serial;

    public String firmware;

    public String hardware;

    public String model;

    /**
     * getVehicleId returns the serial field and getSerial returns vehicleId, so setSerial changes
     * the value reported by getVehicleId. vehicleId, firmware and hardware can only be set through
     * the public fields.
     */
    public String getVehicleId() {
        return serial;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getHardware() {
        return hardware;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return vehicleId;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
