/*
 * Declares the callbacks for dock events: returns to a display's GarveMex task, top-app changes,
 * and possible home-tab status changes.
 */
package com.hihonor.auto.carlifeplus.carui.common;

public interface DockChangeCallback {
    void notifyBackToGarveMex(int displayId, int taskId);

    void notifyTopActivityAppChange(String packageName, int displayId);

    void onHomeTabStatusPossibleChange(boolean isHomeTab);
}
