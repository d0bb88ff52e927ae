package focus.highlight.support.layer.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import focus.FocusHighlightBase;

/**
 * Focus highlight of the car buttons, whose outline color is called the path color.
 */
public class BaseFocusDrawable extends FocusHighlightBase {
    public BaseFocusDrawable(Context context, Drawable wrapped, View host, View target, boolean drawOutside) {
        super(context, wrapped, host, target, drawOutside);
    }

    public void setPathColor(int color) {
        setOutlineColor(color);
    }
}
