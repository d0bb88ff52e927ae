/*
 * Declares a listener that receives the new visibility of the map splash view.
 */
package com.hihonor.auto.carlifeplus.carui.common;

public interface MapSplashViewChangeListener {
    void onViewChange(boolean isVisible);
}
