package outline;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

/**
 * Builds rounded-rectangle paths for outlines and clips. Corner type 0 gives circular corners;
 * type 1 gives smooth corners, whose curvature grows gradually from the straight edge.
 */
public final class CornerPathUtils {
    /**
     * Plain circular corners.
     */
    public static final int CORNER_TYPE_ROUND = 0;

    /**
     * Smooth corners.
     */
    public static final int CORNER_TYPE_SMOOTH = 1;

    /**
     * How far along each edge a smooth corner starts, as a multiple of the radius.
     */
    private static final float SMOOTH_EXTENT = 1.28f;

    /**
     * Distance of the Bezier control points from the corner, as a share of the corner extent.
     */
    private static final float SMOOTH_CONTROL = 0.3f;

    private CornerPathUtils() {
    }

    /**
     * Outlines take any path from Android 11 on; before that only convex paths, so callers use a
     * round rect there.
     */
    public static boolean isPathOutlineEnabled(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Writes the rounded rectangle into the path (a new one when null) and returns it. The radius
     * is limited to half the shorter side.
     */
    public static Path getRoundPath(Context context, Path path, int cornerType, RectF rect, int radius) {
        Path result = path == null ? new Path() : path;
        result.reset();
        if (rect == null || rect.isEmpty()) {
            return result;
        }
        float maxRadius = Math.min(rect.width(), rect.height()) / 2f;
        float r = Math.max(0f, Math.min(radius, maxRadius));
        if (cornerType != CORNER_TYPE_SMOOTH || r == 0f) {
            result.addRoundRect(rect, r, r, Path.Direction.CW);
            return result;
        }
        float extent = Math.min(r * SMOOTH_EXTENT, maxRadius);
        float control = extent * SMOOTH_CONTROL;
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        result.moveTo(left + extent, top);
        result.lineTo(right - extent, top);
        result.cubicTo(right - control, top, right, top + control, right, top + extent);
        result.lineTo(right, bottom - extent);
        result.cubicTo(right, bottom - control, right - control, bottom, right - extent, bottom);
        result.lineTo(left + extent, bottom);
        result.cubicTo(left + control, bottom, left, bottom - control, left, bottom - extent);
        result.lineTo(left, top + extent);
        result.cubicTo(left, top + control, left + control, top, left + extent, top);
        result.close();
        return result;
    }
}
