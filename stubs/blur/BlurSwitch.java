// Stand-in for the maker's ROM view blur switch BlurSwitch, which can't be had here.
package blur;

import android.content.Context;
import android.view.View;

/**
 * Switches the ROM blur behind a view on and off, with its mask color, overlay and text contrast
 * options. The ROM blur engine is not available here: blur is reported unsupported, the settings
 * are kept, and text contrast is left as the view draws it.
 */
public class BlurSwitch {
    private final View view;

    private final int blurGrade;

    private boolean blurEnabled;

    private boolean blurMaskEnabled;

    private boolean overlayEnabled = true;

    private int blurColor;

    public BlurSwitch(Context context, View view, int blurGrade) {
        this.view = view;
        this.blurGrade = blurGrade;
    }

    /**
     * Whether the ROM can blur behind views: never here.
     */
    public static boolean isBlurSupported(Context context) {
        return false;
    }

    public void setBlurColor(int color) {
        blurColor = color;
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBlurMaskEnabled(boolean enabled) {
        blurMaskEnabled = enabled;
    }

    /**
     * Text and icons over a blurred background would get the ROM's contrast treatment; without blur
     * they keep their own colors.
     */
    public void setContrastEnhance(View view, boolean enhance) {
    }

    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
    }
}
