/*
 * Supplies a do-nothing light source: every action is a no-op, the id is 0 and the view is null.
 * Widget info, params and effect come from one shared effect created by LightSourceFactory.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.graphics.Canvas;
import android.view.View;

import app.animation.AnimationParams;
import app.animation.ViewHolderInfo;

import com.dorbebex.vieweffect.hnlighteffect.effect.HnSourceLightEffect;
import com.dorbebex.vieweffect.hnlighteffect.effect.LightSourceFactory;

/**
 * 空实现的光源
 */
public class NullLightSource implements HnLightSource {
    public static final HnSourceLightEffect EMPTY_EFFECT = LightSourceFactory.createSource(null, 0);
    /**
     * Shared instance returned by HnAbsLightScene.newLightSource; equality is identity, as this
     * class does not extend HnAbsLightObject.
     */
    public static final NullLightSource EMPTY_SOURCE = new NullLightSource();

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public ViewHolderInfo getWidgetInfo() {
        return EMPTY_EFFECT.getWidgetInfo();
    }

    @Override
    public AnimationParams getLightParams() {
        return EMPTY_EFFECT.getLightParams();
    }

    @Override
    public void move(float x, float y) {
    }

    @Override
    public void turnOn(float mouseX, float mouseY) {
    }

    @Override
    public void turnOff() {
    }

    @Override
    public void addLightSourceStateListener(HnLightSourceStateListener listener) {
    }

    @Override
    public void removeLightSourceStateListener(HnLightSourceStateListener listener) {
    }

    /**
     * A null view keeps LightObjectRegistry from storing this source.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public HnSourceLightEffect getLightEffect() {
        return EMPTY_EFFECT;
    }
}
