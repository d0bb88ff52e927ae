/*
 * Draws one soft, blurred disc whose color is the average of the light colors, clipped to a circle
 * centred in the drawing rect. The paint, blur filter and path are built once in the constructor
 * and reused on every draw. draw shifts the canvas to the clip origin and wraps the clipped
 * drawing in save and restore, so the circular clip never leaks to later drawing.
 */
package com.dorbebex.vieweffect.hnvisualeffect;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class CircleLightEffect extends AbstractVisualEffect {

    public Paint paint;

    public MaskFilter blurFilter;

    public Path path;

    public CircleLightEffect(EffectParams effectParams) {
        super(effectParams);
        paint = new Paint();
        blurFilter = new BlurMaskFilter(50.0f, BlurMaskFilter.Blur.NORMAL);
        path = new Path();
        // getLightColors must be non-null and non-empty here, because ColorAverager divides by the
        // array length.
        int lightColorAverage = ColorAverager.averageColor(getLightColors());
        paint.setColor(lightColorAverage);
        paint.setMaskFilter(blurFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect clipBounds = canvas.getClipBounds();
        int left = clipBounds.left;
        int top = clipBounds.top;
        // Moves the origin to the top-left of the current clip, so drawing at (0,0) lands at the
        // clip's corner. This translate sits outside save and restore, so the code undoes it by
        // hand afterwards.
        if (left != 0 || top != 0) {
            canvas.translate(left, top);
        }
        // Saving here lets restore undo the clipPath that drawLightCircle adds.
        canvas.save();
        drawLightCircle(canvas);
        canvas.restore();
        if (left != 0 || top != 0) {
            canvas.translate(-left, -top);
        }
    }

    public final void drawLightCircle(Canvas canvas) {
        float radius = getRadius();
        // Resetting clears the circle added on the previous draw; without it, circles would pile
        // up in the reused path.
        path.reset();
        path.addCircle(getRect().centerX(), getRect().centerY(), radius, Path.Direction.CCW);
        canvas.clipPath(path);
        // The blurred disc is centred on the bottom edge of the rect, not on its centre. Only the
        // upper part that falls inside the centred clip circle shows. For a 100 by 100 rect with
        // radius 50, the clip is centred at (50,50) and the disc at (50,100).
        canvas.drawCircle(getRect().centerX(), getRect().height(), radius, paint);
    }
}
