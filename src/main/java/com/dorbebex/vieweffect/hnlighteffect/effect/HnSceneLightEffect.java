/*
 * Contract for a scene that registers light sources, switches them on and off one source at a
 * time, advances their animation and draws into a canvas.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.graphics.Canvas;
import android.view.View;

import app.animation.SceneLightParams;

import app.animation.ViewHolderInfo;

public interface HnSceneLightEffect {
    void addLightSource(HnSourceLightEffect source);

    void cancelAnimation();

    void changeUiMode(int uiMode);

    void clearLightSources();

    void draw(Canvas canvas);

    SceneLightParams getLightParams();

    ViewHolderInfo getWidgetInfo();

    /**
     * Removes by view, for callers that hold the view rather than the source.
     */
    void removeLightSource(View source);

    void removeLightSource(HnSourceLightEffect source);

    void turnOff(HnSourceLightEffect source);

    void turnOn(HnSourceLightEffect source);

    boolean updateAnimation();

    void updateLight(HnSourceLightEffect source);
}
