package com.dorbebex.vieweffect.hnlighteffect.framework;

/**
 * Told when a light source turns on, moves and turns off. Coordinates are widget-local, as passed
 * to HnLightSource.turnOn and move.
 */
interface HnLightSourceStateListener {
    void onStart(HnLightSource lightSource, float mouseX, float mouseY);

    void onMoving(HnLightSource lightSource, float dx, float dy);

    void onEnd(HnLightSource lightSource);
}
