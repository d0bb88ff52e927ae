/*
 * Declares a callback, with no arguments, for when a map display has been added.
 */
package com.hihonor.auto.carlifeplus.carui.common;

public interface OnMapDisplayAddedCallback {
    void onMapDisplayAdded();
}
