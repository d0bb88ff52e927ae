/*
 * Contract for a light source that is switched on at a pointer position, follows the pointer, is
 * switched off, draws itself and reports these steps to state listeners.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.graphics.Canvas;

import app.animation.AnimationParams;

import com.dorbebex.vieweffect.hnlighteffect.effect.HnSourceLightEffect;

/**
 * 亮显光源接口
 * 具有滑动跟随特性，响应鼠标触点
 */
interface HnLightSource extends HnLightObject {
    AnimationParams getLightParams();

    void move(float mx, float my);

    void turnOn(float mouseX, float mouseY);

    void turnOff();

    void addLightSourceStateListener(HnLightSourceStateListener listener);

    void removeLightSourceStateListener(HnLightSourceStateListener listener);

    void draw(Canvas canvas);

    HnSourceLightEffect getLightEffect();
}
