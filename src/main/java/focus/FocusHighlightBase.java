package focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Foreground drawable that draws a view's own foreground and, while the host view has focus, a
 * rounded outline around the target view (the host itself or one of its children). With
 * drawOutside the outline lies just outside the target, so the parents must not clip children.
 */
public class FocusHighlightBase extends Drawable {
    /**
     * Width of the outline, in dp.
     */
    private static final float OUTLINE_WIDTH_DP = 2.0f;

    private static final int DEFAULT_OUTLINE_COLOR = 0xFF256FFF;

    protected final Drawable wrapped;

    protected final View host;

    protected final View target;

    protected final boolean drawOutside;

    protected float focusRadius;

    protected float cornerRadius;

    protected boolean highlightVisible;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF outline = new RectF();

    private final Rect targetBounds = new Rect();

    public FocusHighlightBase(Context context, Drawable wrapped, View host, View target, boolean drawOutside) {
        this.wrapped = wrapped;
        this.host = host;
        this.target = target != null ? target : host;
        this.drawOutside = drawOutside;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(DEFAULT_OUTLINE_COLOR);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OUTLINE_WIDTH_DP,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Radius of the outline's corners; used unless a corner radius is set.
     */
    public void setFocusRadius(float radius) {
        focusRadius = radius;
        invalidateSelf();
    }

    /**
     * Radius of the target's own corners; the outline follows it when set.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    public void setOutlineColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (wrapped != null) {
            wrapped.setBounds(getBounds());
            wrapped.draw(canvas);
        }
        if (!shouldShowHighlight()) {
            return;
        }
        computeTargetBounds();
        float stroke = paint.getStrokeWidth();
        // The stroke is centred on the path: half a stroke outward lies just outside the target,
        // half a stroke inward keeps the whole stroke inside it.
        float inset = drawOutside ? -stroke / 2 : stroke / 2;
        outline.set(targetBounds);
        outline.inset(inset, inset);
        float radius = cornerRadius > 0 ? cornerRadius : focusRadius;
        if (drawOutside && radius > 0) {
            radius += stroke / 2;
        }
        canvas.drawRoundRect(outline, radius, radius, paint);
    }

    private boolean shouldShowHighlight() {
        return highlightVisible || (host != null && host.isFocused());
    }

    /**
     * The target's bounds in the host's coordinates.
     */
    private void computeTargetBounds() {
        if (target == host || host == null) {
            targetBounds.set(getBounds());
            return;
        }
        targetBounds.set(0, 0, target.getWidth(), target.getHeight());
        View view = target;
        while (view != null && view != host) {
            targetBounds.offset(view.getLeft() - view.getScrollX(), view.getTop() - view.getScrollY());
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (wrapped != null && wrapped.isStateful()) {
            wrapped.setState(state);
        }
        // Redraws when focus comes or goes.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (wrapped != null) {
            wrapped.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (wrapped != null) {
            wrapped.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
