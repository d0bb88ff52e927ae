/*
 * Effect that keeps the shared geometry and parameters but draws nothing on the canvas.
 */
package com.dorbebex.vieweffect.hnvisualeffect;

import android.graphics.Canvas;

public class EmptyVisualEffect extends AbstractVisualEffect {

    public EmptyVisualEffect(EffectParams effectParams) {
        super(effectParams);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing.
    }
}
