package app.modules.main.ui.car;

import android.content.Context;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * Hands out the context of the car display, whose resources the car UI is drawn with.
 */
public final class CarContextHolder {
    private CarContextHolder() {
    }

    /**
     * The car display context, empty while no car display is connected.
     */
    public static Optional<Context> getCarContext() {
        return AutoDisplayUtils.getAutoDisplayContext();
    }
}
