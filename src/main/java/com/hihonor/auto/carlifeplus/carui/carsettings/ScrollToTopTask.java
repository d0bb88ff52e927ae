/*
 * Runnable posted after a mode switch that scrolls the activity's recycler view back to its first
 * item when run.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

public class ScrollToTopTask implements Runnable {
    private final GalderaCastConfigActivity activity;

    public ScrollToTopTask(GalderaCastConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GalderaCastConfigActivity.getRecyclerView(activity).scrollToPosition(0);
    }
}
