/*
 * Callback interface with a single boolean notification for cruise-mode changes.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

public interface OnCruiseModeStateListener {
    /**
     * 进入或退出巡航模式时的通知
     */
    void onCruiseModeChanged(boolean enter);
}
