package lib.auto.common.item;

import app.carmodel.CarStatus;

/**
 * One row of the GaldeRa service list. The state picks the row layout, the title and icon are
 * resource ids. A state row shows a status text and an action button; a service entry can be
 * switched off, which shows it dimmed and not clickable.
 */
public class ServiceItem extends CarStatus {
    public ServiceItem(int state, int titleRes, int iconRes) {
        super(state, titleRes, iconRes);
    }

    public int getType() {
        return getVehicleType();
    }

    public void setState(int state) {
        setVehicleType(state);
    }

    /**
     * @param statusRes status text id, -1 for none
     */
    public void setStatusText(int statusRes) {
        setStatus(statusRes);
    }

    public void setActionText(int actionRes) {
        setMode(actionRes);
    }

    /**
     * Whether the state row's action button is offered.
     */
    public void setActionVisible(boolean visible) {
        super.setEnabled(visible);
    }

    /**
     * Switches a service entry on or off; an entry that is off is shown dimmed and ignores clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setVisible(enabled);
    }
}
