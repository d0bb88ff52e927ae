/*
 * Declares the callbacks for a map display returning to its launcher task and for top map app
 * changes.
 */
package com.hihonor.auto.carlifeplus.carui.common;

public interface MapDisplayAppChangeCallback {
    void notifyBackToMapLauncher(int displayId, int taskId);

    void notifyTopMapAppChanged(String packageName, int displayId);
}
