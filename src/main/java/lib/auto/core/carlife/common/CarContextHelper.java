package lib.auto.core.carlife.common;

import android.content.Context;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * Context of the car's display.
 */
public final class CarContextHelper {
    private CarContextHelper() {
    }

    /**
     * The car display's context, empty while no car display is shown.
     *
     * @return the car context
     */
    public static Optional<Context> getCarContext() {
        return AutoDisplayUtils.getAutoDisplayContext();
    }
}
