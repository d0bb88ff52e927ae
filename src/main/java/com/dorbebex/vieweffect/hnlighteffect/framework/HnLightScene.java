/*
 * Contract for a panel that takes Views as light objects, draws their light onto a Canvas, reacts
 * to UI mode and layout changes, and exposes scene light params.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.animation.SceneLightParams;

/**
 * 面板接口
 */
public interface HnLightScene extends HnLightObject {
    boolean addLightObject(View view, ViewOutlineProvider outConfigProvider,
                           boolean supportNavigationBar);

    boolean addLightObject(View view, ViewOutlineProvider outConfigProvider,
                           boolean supportNavigationBar, float maxIntensity);

    void removeLightObject(View view);

    void clearLightObjects();

    void changeUiMode(int uiMode);

    void draw(Canvas canvas);

    SceneLightParams getLightParams();

    void onLayoutChanged();
}
