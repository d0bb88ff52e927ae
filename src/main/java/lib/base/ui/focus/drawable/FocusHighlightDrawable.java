package lib.base.ui.focus.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Foreground that outlines a view while it holds the focus reached by key or rotary navigation.
 * The outline is drawn in the focus color along the drawable's bounds, as a rounded rectangle with
 * the corner radius or as an oval, over an optional content drawable.
 */
public class FocusHighlightDrawable extends Drawable {
    private static final float STROKE_WIDTH_DP = 2.0f;

    private final Drawable content;
    private final View host;
    private final View target;
    private final boolean isOval;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outline = new RectF();
    private float cornerRadius;
    private boolean highlighted;

    /**
     * @param context context for the outline width
     * @param content drawable drawn under the outline, or null
     * @param host view the drawable is set on; no outline is shown while it is in touch mode
     * @param target view whose focus shows the outline
     * @param isOval true for an oval outline, false for a rounded rectangle
     */
    public FocusHighlightDrawable(Context context, Drawable content, View host, View target, boolean isOval) {
        this.content = content;
        this.host = host;
        this.target = target;
        this.isOval = isOval;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setFocusColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (content != null) {
            content.draw(canvas);
        }
        if (!highlighted) {
            return;
        }
        Rect bounds = getBounds();
        float inset = paint.getStrokeWidth() / 2;
        outline.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        if (isOval) {
            canvas.drawOval(outline, paint);
        } else {
            canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = content != null && content.setState(state);
        boolean shouldHighlight = target.isFocused() && !host.isInTouchMode();
        if (shouldHighlight != highlighted) {
            highlighted = shouldHighlight;
            changed = true;
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (content != null) {
            content.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
