package lib.auto.base.util;

import android.content.res.Resources;

import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.uikit.hnmultistackview.widget.StackViewUtils;

/**
 * Device form and screen state as the smart-cabin screens read them.
 */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    /**
     * Whether the device declares itself a tablet (build characteristics "tablet").
     *
     * @return true on a tablet
     */
    public static boolean isTabletDevice() {
        return StackViewUtils.isTabletDevice();
    }

    /**
     * Same check as isTabletDevice.
     *
     * @return true on a tablet
     */
    public static boolean isTablet() {
        return isTabletDevice();
    }

    /**
     * Display mode of a fold screen: 1 when unfolded, 0 when folded or not foldable.
     *
     * @return the screen mode
     */
    public static int getScreenMode() {
        return ThemeUtils.getFoldDisplayMode();
    }

    /**
     * Current orientation of the system configuration, a Configuration.ORIENTATION_* value.
     *
     * @return the orientation
     */
    public static int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }
}
