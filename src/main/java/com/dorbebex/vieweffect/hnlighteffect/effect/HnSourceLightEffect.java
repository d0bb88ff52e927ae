/*
 * Contract for one light source bound to a widget: it is switched on at a point, moved, given an
 * intensity, drawn, and linked to the scene that owns it.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.graphics.Canvas;

import app.animation.AnimationParams;

import app.animation.ViewHolderInfo;

public interface HnSourceLightEffect {
    void draw(Canvas canvas);

    AnimationParams getLightParams();

    HnSceneLightEffect getParentScene();

    ViewHolderInfo getWidgetInfo();

    void intensity(float intensity);

    void move(float x, float y);

    void setParentScene(HnSceneLightEffect scene);

    void turnOff();

    void turnOn(float x, float y);

    void updateAnimation();
}
