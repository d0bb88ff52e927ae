package focus.highlight.support.layer.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The focus foreground the car buttons install on themselves.
 */
public class FocusHighlightDrawable extends BaseFocusDrawable {
    public FocusHighlightDrawable(Context context, Drawable wrapped, View host, View target, boolean drawOutside) {
        super(context, wrapped, host, target, drawOutside);
    }
}
