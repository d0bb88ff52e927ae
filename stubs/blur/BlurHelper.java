// Stand-in for the maker's ROM view blur engine behind BlurHelper, which can't be had here.
package blur;

import android.content.Context;
import android.view.View;

/**
 * Blurs what lies behind a view, at one of the ROM's blur levels. The ROM blur engine is not
 * available here, so blur is reported unsupported and enabling it only records the request.
 */
public class BlurHelper {
    private final View view;

    private final int blurLevel;

    private boolean blurEnabled;

    public BlurHelper(Context context, View view, int blurLevel) {
        this.view = view;
        this.blurLevel = blurLevel;
    }

    /**
     * Whether the ROM can blur behind views: never here.
     */
    public static boolean isBlurSupported(Context context) {
        return false;
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        if (view != null) {
            view.invalidate();
        }
    }
}
