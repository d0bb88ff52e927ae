package focus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Focus highlight for capsule shaped items: the outline can also be shown without focus.
 */
public class CapsuleBackgroundDrawable extends FocusHighlightBase {
    public CapsuleBackgroundDrawable(Context context, Drawable wrapped, View host, View target, boolean drawOutside) {
        super(context, wrapped, host, target, drawOutside);
    }

    /**
     * True shows the outline at all times; false shows it only while the host has focus.
     */
    public void setHighlightVisible(boolean visible) {
        highlightVisible = visible;
        invalidateSelf();
    }
}
