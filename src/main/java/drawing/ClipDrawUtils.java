package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a canvas to a rect with one corner radius for all four corners, so cards and capsules
 * draw their background and children inside a rounded outline.
 */
public final class ClipDrawUtils {
    /**
     * Plain rounded corners, the only clip mode offered here.
     */
    public static final int CLIP_MODE_ROUND = 0;

    private ClipDrawUtils() {
    }

    /**
     * The clip mode for the view's corners.
     */
    public static int getClipMode(View view) {
        return CLIP_MODE_ROUND;
    }

    /**
     * The clip mode for the view's outline.
     */
    public static int getClipOutline(View view) {
        return CLIP_MODE_ROUND;
    }

    /**
     * Clips to the rounded rect. The path is reset and reused for the outline.
     */
    public static void clipCanvas(Context context, Canvas canvas, Path path, int clipMode, RectF rect, int radius) {
        drawClipOutline(context, canvas, path, clipMode, rect, radius);
    }

    /**
     * Clips to the rounded rect. The path is reset and reused for the outline; a radius of 0
     * gives square corners.
     */
    public static void drawClipOutline(Context context, Canvas canvas, Path path, int clipMode, RectF rect,
            int radius) {
        if (canvas == null || path == null || rect == null) {
            return;
        }
        path.reset();
        float corner = Math.max(0, radius);
        path.addRoundRect(rect, corner, corner, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
