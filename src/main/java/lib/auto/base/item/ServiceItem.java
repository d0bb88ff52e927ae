package lib.auto.base.item;

import app.carmodel.CarStatus;

/**
 * One row of a car service list. The type picks the row layout, the title and icon are resource
 * ids; the status text id and the subtitle (button text) id are 0 or -1 for none.
 */
public class ServiceItem extends CarStatus {
    public ServiceItem(int type, int titleRes, int iconRes) {
        super(type, titleRes, iconRes);
    }

    public int getType() {
        return getVehicleType();
    }

    public void setType(int type) {
        setVehicleType(type);
    }

    public void setStatusRes(int statusRes) {
        setStatus(statusRes);
    }

    public void setSubtitleRes(int subtitleRes) {
        setMode(subtitleRes);
    }
}
