/*
 * Null object for a light source: every action is a no-op and the getters return fixed shared
 * objects, so callers can use it where no real effect can be made without checking for null.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.graphics.Canvas;

import app.animation.AnimationParams;

import app.animation.ViewHolderInfo;

public class EmptySourceLightEffect implements HnSourceLightEffect {
    /**
     * Single shared instance; the factory hands out this same object for every case it cannot
     * serve.
     */
    public static final EmptySourceLightEffect INSTANCE = new EmptySourceLightEffect();
    public static final AnimationParams EMPTY_LIGHT_PARAMS = new AnimationParams();
    public static final ViewHolderInfo EMPTY_WIDGET_INFO = new ViewHolderInfo();

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public AnimationParams getLightParams() {
        return EMPTY_LIGHT_PARAMS;
    }

    @Override
    public HnSceneLightEffect getParentScene() {
        // Stays null because setParentScene ignores its argument.
        return null;
    }

    @Override
    public ViewHolderInfo getWidgetInfo() {
        return EMPTY_WIDGET_INFO;
    }

    @Override
    public void intensity(float intensity) {

    }

    @Override
    public void move(float x, float y) {

    }

    @Override
    public void setParentScene(HnSceneLightEffect scene) {

    }

    @Override
    public void turnOff() {

    }

    @Override
    public void turnOn(float x, float y) {

    }

    @Override
    public void updateAnimation() {

    }
}
