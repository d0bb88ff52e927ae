package clipdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a canvas to a rounded rectangle given by its rect and eight corner radii (x and y of
 * top-left, top-right, bottom-right, bottom-left), as the bottom sheet views draw their rounded
 * tops.
 */
public final class ClipDrawUtils {
    /**
     * Plain rounded corners, the only clip type offered here.
     */
    public static final int CLIP_TYPE_ROUND = 0;

    private ClipDrawUtils() {
    }

    /**
     * The clip type for the view's corners.
     */
    public static int getClipType(View view) {
        return CLIP_TYPE_ROUND;
    }

    /**
     * Keeps only the inside of the rounded rect. The path is reset and reused for the outline.
     */
    public static void drawClip(Context context, Canvas canvas, Path path, int clipType, RectF rect, float[] radii) {
        drawClipWithOp(context, canvas, path, clipType, rect, radii, Region.Op.INTERSECT);
    }

    /**
     * Clips with the given operation: INTERSECT keeps the inside of the rounded rect, DIFFERENCE
     * keeps everything outside it. The path is reset and reused for the outline.
     */
    public static void drawClipWithOp(Context context, Canvas canvas, Path path, int clipType, RectF rect,
            float[] radii, Region.Op op) {
        if (canvas == null || path == null || rect == null) {
            return;
        }
        path.reset();
        if (radii != null && radii.length >= 8) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
        if (op == Region.Op.DIFFERENCE) {
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path);
        }
    }
}
