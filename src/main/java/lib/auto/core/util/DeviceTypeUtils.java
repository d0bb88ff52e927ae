package lib.auto.core.util;

import com.hihonor.auto.utils.ThemeUtils;

/**
 * Fold-screen state of the phone.
 */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    public static boolean isFoldable() {
        return ThemeUtils.isFoldable();
    }

    /**
     * Display mode of the fold screen: 1 when unfolded, 0 otherwise.
     *
     * @return the fold state
     */
    public static int getFoldState() {
        return ThemeUtils.getFoldDisplayMode();
    }
}
