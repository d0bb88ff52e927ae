package l.h.c.x0.g.h;

import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;

import l.h.c.x0.b.s.AppInfo;

/**
 * Entries of the car screen's dock.
 */
public class DockManager {
    private static final DockManager INSTANCE = new DockManager();

    private DockManager() {
    }

    public static DockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the app in the dock slot at the position.
     */
    public void updateDockItem(int position, AppInfo appInfo) {
        DockAppManager.getInstance().replaceDockItem(position, appInfo.getAppItem());
    }
}
