/*
 * Draws up to three layers selected by the effect flags, from bottom to top: a blurred round-rect
 * shadow, a diagonal gradient fill, and one or two blurred light ovals clipped to the rounded
 * rect. Shapes are placed as fixed fractions of the drawing rect. The shadow blur may shrink on
 * lower-density screens. Paints, filters and the clip path are fields reused across draws, and
 * each draw step clears the shader or mask filter it set.
 */
package com.dorbebex.vieweffect.hnvisualeffect;

import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class GlowVisualEffect extends AbstractVisualEffect {

    public Paint paint = new Paint();

    public MaskFilter wideBlurFilter;

    public MaskFilter blurFilter;

    public Path path;

    public Paint shadowPaint;

    public Paint lightPaint;

    public GlowVisualEffect(EffectParams effectParams) {
        super(effectParams);
        // Fixed at 120 px regardless of density; used only for the light spots.
        wideBlurFilter = new BlurMaskFilter(120.0f, BlurMaskFilter.Blur.NORMAL);
        blurFilter = new BlurMaskFilter(50.0f, BlurMaskFilter.Blur.NORMAL);
        path = new Path();
        shadowPaint = new Paint();
        lightPaint = new Paint();
        setupBlurForDensity(effectParams.getResources());
    }

    /**
     * Screens with density below 3.5 get a blur scaled by density/4.5. At density 3.0 the radius
     * becomes 50 × 3.0 / 4.5 ≈ 33.3 px. At 3.5 or above, or without resources or display metrics,
     * it stays 50.
     */
    public final void setupBlurForDensity(Resources resources) {
        if (resources == null || resources.getDisplayMetrics() == null) {
            return;
        }
        float density = resources.getDisplayMetrics().density;
        if (Float.compare(density, 3.5f) < 0) {
            density /= 4.5f;
            blurFilter = new BlurMaskFilter(50.0f * density, BlurMaskFilter.Blur.NORMAL);
        }
    }

    /**
     * Places the upper oval right of centre and mostly above the rect. For a parent of
     * (0,0,100,100) it gives left 45, top -92, right 100, bottom 38, so only its lower part lies
     * inside the clip.
     */
    public final RectF getUpperLightRect(RectF parent) {
        RectF info = new RectF();
        info.left = parent.left + parent.width() * 0.45f;
        info.top = parent.top - parent.height() * 0.92f;
        info.right = info.left + parent.width() * 0.55f;
        info.bottom = info.top + parent.height() * 1.3f;
        return info;
    }

    /**
     * For a parent of (0,0,100,100) it gives left 15, top 32, right 70, bottom 145, an oval
     * hanging below the bottom edge.
     */
    public final RectF getLowerLightRect(RectF parent) {
        RectF info = new RectF();
        info.left = parent.left + parent.width() * 0.15f;
        info.top = parent.top + parent.height() * 0.32f;
        info.right = info.left + parent.width() * 0.55f;
        info.bottom = info.top + parent.height() * 1.13f;
        return info;
    }

    public final void drawGradientFill(Canvas canvas) {
        // The gradient runs from the bottom-left corner (0, height) to the top-right corner
        // (width, 0), and CLAMP repeats the end colors beyond those points.
        LinearGradient bg = new LinearGradient(0, getRect().height(),
            getRect().width(), 0, getGradientColors(), getGradientPositions(), Shader.TileMode.CLAMP);
        lightPaint.setShader(bg);
        canvas.drawRoundRect(getRect(), getRadius(), getRadius(), lightPaint);
        // Clearing the shader keeps the gradient from carrying over to other draws that use this
        // paint.
        lightPaint.setShader(null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect clipBounds = canvas.getClipBounds();
        int left = clipBounds.left;
        int top = clipBounds.top;
        if (left != 0 || top != 0) {
            canvas.translate(left, top);
        }
        canvas.save();
        // The order of these checks sets the stacking: shadow first, then fill, then light spots
        // on top.
        if (EffectType.hasShadow(getEffect())) {
            drawShadow(canvas);
        }

        if (EffectType.hasGradientFill(getEffect())) {
            drawGradientFill(canvas);
        }

        if (EffectType.hasLightSpots(getEffect())) {
            drawLightSpots(canvas);
        }
        // Undoes the clipPath set in drawLightSpots; the origin shift is undone separately after
        // it.
        canvas.restore();
        if (left != 0 || top != 0) {
            canvas.translate(-left, -top);
        }
    }

    public final void drawLightSpots(Canvas canvas) {
        // Rewind empties the reused path so the previous draw's round rect is not added twice.
        path.rewind();
        path.addRoundRect(getRect(), getRadius(), getRadius(), Path.Direction.CCW);
        // This clip stays on the canvas until the caller's restore, so the method relies on being
        // called inside a save block.
        canvas.clipPath(path);
        paint.setMaskFilter(wideBlurFilter);
        RectF lightRect = getLowerLightRect(getRect());
        // At least one light color is required; a second one, if present, adds the upper oval, and
        // any further entries are ignored.
        paint.setColor(getLightColors()[0]);
        canvas.drawOval(lightRect, paint);
        if (getLightColors().length > 1) {
            lightRect = getUpperLightRect(getRect());
            paint.setColor(getLightColors()[1]);
            canvas.drawOval(lightRect, paint);
        }

        paint.setMaskFilter(null);
    }

    public final void drawShadow(Canvas canvas) {
        // For a 100 by 100 rect the shadow spans (4,28) to (96,114), offset downward past the
        // bottom edge. Its corner radius is a fixed 20 px, not getRadius.
        float left = getRect().width() * 0.04f;
        float top = getRect().height() * 0.28f;
        float right = getRect().width() * 0.92f + left;
        float bottom = getRect().height() * 0.86f + top;
        RectF shadowRect = new RectF(left, top, right, bottom);
        shadowPaint.setColor(getShadowColor());
        shadowPaint.setMaskFilter(blurFilter);

        canvas.drawRoundRect(shadowRect, 20, 20, shadowPaint);
        shadowPaint.setShader(null);
        shadowPaint.setMaskFilter(null);
    }
}
