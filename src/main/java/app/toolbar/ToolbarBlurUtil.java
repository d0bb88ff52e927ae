/*
 * Turns on dropdown blur for an HwToolbar menu when the device supports blur and runs SDK 34 or
 * later. The check is computed once into a static Boolean so later calls skip BlurSupport.
 */
package app.toolbar;

import android.content.Context;
import android.os.Build;

import blur.reflect.BlurSupport;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.auto.utils.LogUtil;

public class ToolbarBlurUtil {
    public static Boolean blurEnabled;

    public static void applyBlur(HwToolbar toolbar) {
        if (toolbar != null && isBlurEnabled(toolbar.getContext())) {
            // Any Throwable from the platform call is logged and swallowed so toolbar setup
            // continues.
            try {
                ActionBarEx.setDropdownBlurEnabled(toolbar, true);
            } catch (Throwable th) {
                LogUtil.logError("HnPatternUtil", "blurHwToolbarMenu: error");
            }
        }
    }

    public static boolean isBlurEnabled(Context context) {
        if (blurEnabled == null) {
            blurEnabled = Boolean.valueOf(BlurSupport.isBlurSupported(context) && Build.VERSION.SDK_INT >= 34);
            LogUtil.logInfo("HnPatternUtil", "isBlurEnable: sdk_int: " + Build.VERSION.SDK_INT);
        }
        return blurEnabled.booleanValue();
    }
}
