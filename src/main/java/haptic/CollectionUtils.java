package haptic;

import android.view.View;

import com.hihonor.android.os.SystemPropertiesEx;

/**
 * Haptic feedback of list scrolling. The device's vibrator feature is a system property; "" or
 * "unsupport" means only the plain haptic types are available.
 */
public final class CollectionUtils {
    private static final String VIBRATOR_FEATURE_PROPERTY = "ro.config.vibrator_feature";

    private CollectionUtils() {
    }

    public static String getVibratorFeature() {
        return SystemPropertiesEx.get(VIBRATOR_FEATURE_PROPERTY, "");
    }

    /**
     * Plays the haptic type on the view; a null view does nothing.
     */
    public static void performHaptic(View view, int hapticType, int flags) {
        if (view != null) {
            view.performHapticFeedback(hapticType, flags);
        }
    }
}
