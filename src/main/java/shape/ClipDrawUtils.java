package shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import outline.CornerPathUtils;

/**
 * Paths of bubble-shaped views.
 */
public final class ClipDrawUtils {
    private ClipDrawUtils() {
    }

    /**
     * Smooth corners where outlines can follow them, circular corners otherwise.
     */
    public static int getCornerType(View view) {
        return CornerPathUtils.isPathOutlineEnabled(view.getContext())
            ? CornerPathUtils.CORNER_TYPE_SMOOTH : CornerPathUtils.CORNER_TYPE_ROUND;
    }

    /**
     * The bubble body: a rounded rectangle written into the path, or into a new one when null.
     */
    public static Path createBubblePath(Context context, Path path, int cornerType, RectF rect, int radius) {
        return CornerPathUtils.getRoundPath(context, path, cornerType, rect, radius);
    }
}
