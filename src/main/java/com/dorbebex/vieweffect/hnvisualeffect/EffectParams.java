/*
 * Mutable holder for the settings an effect reads: effect flags, outline shape, gradient colors
 * and stops, light colors, shadow color and Resources. Arrays and objects are stored by reference,
 * not copied. Apart from shadowColor, every field starts at 0 or null until a setter or direct
 * field write fills it. Effects keep the same instance and read it again through their getters.
 */
package com.dorbebex.vieweffect.hnvisualeffect;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.shapes.Shape;

public class EffectParams {

    /**
     * Bit flags tested through EffectType's hasShadow, hasGradientFill and hasLightSpots.
     */
    public int effect;

    public Shape shape;

    public int[] gradientColors;

    /**
     * No setter exists, so this is filled only by writing the public field; it is passed to
     * LinearGradient alongside gradientColors.
     */
    public float[] gradientPositions;

    public int shadowColor = Color.parseColor("#33256FFF");

    /**
     * May stay null; GlowVisualEffect then keeps its fixed blur radius.
     */
    public Resources resources;

    public int[] lightColors;

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources value) {
        resources = value;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowColor(int sc) {
        this.shadowColor = sc;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int[] getLightColors() {
        return lightColors;
    }

    public void setLightColors(int[] value) {
        this.lightColors = value;
    }

    public int getEffect() {
        return effect;
    }

    public Shape getShape() {
        return shape;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }
}
