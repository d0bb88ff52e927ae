package com.dorbebex.vieweffect.hnvisualeffect;

import android.graphics.Canvas;

/**
 * A visual effect drawn into a rect from the origin, with rounded corners of the given radius.
 */
public interface VisualEffect {
    void draw(Canvas canvas);

    void resize(float right, float bottom);

    void setRadius(float radius);
}
