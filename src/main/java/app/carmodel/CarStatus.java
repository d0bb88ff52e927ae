/*
 * Mutable holder for one vehicle's state. Type, protocol version and capacity are set in the
 * constructor, and vehicleType can also be changed later. Status, mode, enabled and visible change
 * through setters.
 */
package app.carmodel;

public class CarStatus {
    public int capacity;
    public boolean enabled;
    public int mode;
    public int protocolVersion;
    public int status;
    public int vehicleType;
    public boolean visible;

    public CarStatus(int vehicleType, int protocolVersion, int capacity) {
        this.vehicleType = vehicleType;
        this.protocolVersion = protocolVersion;
        this.capacity = capacity;
        // Status stays at -1 until setStatus is called, while mode keeps the int default 0, and
        // both flags start as true.
        this.status = -1;
        this.enabled = true;
        this.visible = true;
    }

    public int getMode() {
        return this.mode;
    }

    public int getVehicleType() {
        return this.vehicleType;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int getStatus() {
        return this.status;
    }

    public int getProtocolVersion() {
        return this.protocolVersion;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}
