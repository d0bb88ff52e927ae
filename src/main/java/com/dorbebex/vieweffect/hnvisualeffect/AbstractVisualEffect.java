/*
 * Base class for canvas-drawn view effects, built from an EffectParams whose Shape supplies the
 * initial corner radius and drawing size. The drawing rect always keeps its left and top at 0;
 * only its right and bottom change, through the constructor or resize, so subclasses draw in local
 * coordinates starting at the origin. Colors, gradient data and the effect flags are not copied:
 * every getter reads the held EffectParams again, so later changes to that object show up on the
 * next draw.
 */
package com.dorbebex.vieweffect.hnvisualeffect;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class AbstractVisualEffect implements VisualEffect {
    protected static final int LIGHT_BLUR_RADIUS = 50;

    protected static final float HALF = 2.0f;

    /**
     * Returned by getRect as the live object, so a caller that mutates it changes this effect's
     * size.
     */
    private RectF mRect = new RectF();

    private float mRadius;

    private Outline mOutLine = new Outline();

    private EffectParams mEffectParams;

    public AbstractVisualEffect(EffectParams ep) {
        mEffectParams = ep;
        // The shape writes its outline into mOutLine. If it leaves no rounded-rect outline,
        // getRect below fills nothing and the size stays 0 by 0 until resize is called.
        ep.getShape().getOutline(mOutLine);
        mRadius = mOutLine.getRadius();
        Rect rect = new Rect();
        mOutLine.getRect(rect);
        // Only the width and height of the outline rect are kept, so any offset the shape reports
        // is dropped.
        mRect.right = rect.width();
        mRect.bottom = rect.height();

    }

    public int getEffect() {
        return mEffectParams.getEffect();
    }

    public int[] getGradientColors() {
        return mEffectParams.getGradientColors();
    }

    public float[] getGradientPositions() {
        return mEffectParams.getGradientPositions();
    }

    public int[] getLightColors() {
        return mEffectParams.getLightColors();
    }

    public float getRadius() {
        return mRadius;
    }

    public RectF getRect() {
        return mRect;
    }

    public int getShadowColor() {
        return mEffectParams.getShadowColor();
    }

    @Override
    public void resize(float right, float bottom) {
        mRect.right = right;
        mRect.bottom = bottom;
    }

    @Override
    public void setRadius(float radius) {
        mRadius = radius;
    }
}
