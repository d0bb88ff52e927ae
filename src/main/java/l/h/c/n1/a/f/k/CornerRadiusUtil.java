package l.h.c.n1.a.f.k;

import android.widget.FrameLayout;

import com.hihonor.auto.utils.ViewUtil;

/**
 * Rounds the corners of card views.
 */
public final class CornerRadiusUtil {
    private CornerRadiusUtil() {
    }

    /**
     * Clips the view to a rounded rectangle that follows its size.
     *
     * @param radius corner radius in pixels; a negative radius leaves the view unchanged
     */
    public static void setCornerRadius(FrameLayout view, int radius) {
        ViewUtil.clipViewRadius(view, radius);
    }
}
